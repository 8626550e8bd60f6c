/*
 * Accumulates localized text. Each Builder.format call looks a message up through
 * MessageFormatter, fills in its arguments and appends the result; toString returns everything
 * appended so far.
 */
package ZalviRio;

/**
 * A localized message text.
 */
public class MessageText
{
	public static class Builder
	{
		private final StringBuilder text = new StringBuilder();

		public Builder format(ResourceProvider provider, String format, Object... args)
		{
			text.append(MessageFormatter.format(provider, format, args));
			// Returning the builder lets format calls be chained.
			return this;
		}

		@Override
		public String toString()
		{
			return text.toString();
		}
	}
}
