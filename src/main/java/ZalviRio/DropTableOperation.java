/*
 * Sets DELETE as the HTTP method, then sends the request with no body.
 */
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
		// Must come before send, which builds its HttpRequest from these settings.
		context.getSettings().set("httpmethod", "DELETE");
		CreateTableOperation.send(context, null);
	}
}
