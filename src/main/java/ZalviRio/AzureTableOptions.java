package ZalviRio;

public class AzureTableOptions
{
	public static void requireOption(RequestOptions options, String name) throws RsbException
	{
		if (Strings.isNullOrEmpty(options.get(name)))
			throw CommandErrors.invalidInput("The {0} option must be specified.", name);
	}

	/**
	 * The URL of the table the options name (account, backend, tablename).
	 */
	public static String getServiceUrl(RequestOptions options) throws ScriptException
	{
		return TableRequestBuilder.buildUrl(options, options.get("backend")) + options.get("tablename");
	}
}
