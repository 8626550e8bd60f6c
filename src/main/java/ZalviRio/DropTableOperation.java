package ZalviRio;

/**
 * Deletes the prepared request's URL.
 */
public class DropTableOperation implements TableOperation
{
	@Override
	public String getDisplayName()
	{
		return "DropTable";
	}

	@Override
	public void execute(OperationContext context) throws RsbException
	{
		context.getSettings().set("httpmethod", "DELETE");
		HttpRequest request = new HttpRequest(context.getSettings(), ConfigParser.getLogger(context));
		request.setAccept("application/json");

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
