package ZalviRio;

/**
 * Creates the input table (table, else tableName) by posting it to the prepared request.
 */
public class CreateTableOperation implements TableOperation
{
	@Override
	public String getDisplayName()
	{
		return "CreateTable";
	}

	@Override
	public void execute(OperationContext context) throws RsbException
	{
		String table = Strings.isNullOrEmpty(context.getInput("table")) ? context.getInput("tableName") : context.getInput("table");
		send(context, "{\"TableName\":" + SettingsUtil.jsonQuote(table) + "}");
	}

	/**
	 * Sends the prepared request with the body, and outputs success.
	 */
	static void send(OperationContext context, String body) throws RsbException
	{
		HttpRequest request = new HttpRequest(context.getSettings(), ConfigParser.getLogger(context));
		request.setAccept("application/json");
		request.setBody(body);

		try
		{
			request.send();
		}
		finally
		{
			request.close();
		}

		context.setOutput("success", "true");
		context.pushOutput();
	}
}
