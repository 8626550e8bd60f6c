package ZalviRio;

/**
 * Looks up messages in a resource provider and fills in their {0}-style arguments.
 */
public class MessageFormatter
{
	public static final String DEFAULT_RESOURCE = "messages";

	public static String format(ResourceProvider provider, String message, Object... args)
	{
		return Strings.format(provider.getString(DEFAULT_RESOURCE, message), args);
	}

	public static DataException createException(ResourceProvider provider, String errorCode, String sqlState, Object... args)
	{
		return new DataException(sqlState, format(provider, errorCode, args));
	}
}
