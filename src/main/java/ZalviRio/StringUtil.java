/*
 * Returns the first value that is neither null nor empty, or null when there is none.
 */
package ZalviRio;

public class StringUtil extends Strings
{
	public static String firstNonEmpty(String... values)
	{
		for (String value : values)
			if (!isNullOrEmpty(value))
				return value;

		return null;
	}
}
