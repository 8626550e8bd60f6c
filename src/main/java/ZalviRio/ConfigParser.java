package ZalviRio;

public class ConfigParser
{
	/**
	 * The logger of the context ("logger"), or null.
	 */
	public static CommandLogger getLogger(QueryContext context)
	{
		return (CommandLogger) context.get("logger");
	}
}
