/*
 * Dispatches an operation named by the "operation" input. Settings and request setup are applied
 * first. The two OAuth token operations and the authorization-URL operation are handed off before
 * any table is needed. Every other operation requires a table name. Only three table operations
 * are accepted: each is recorded on the connection, a request is prepared with its own path and
 * HTTP method, and the matching operation object runs with the same detail.
 */
package ZalviRio;

public class AzureTableProcessor extends TableRequestBuilder implements TableOperation {

	@Override
	public String getDisplayName() {
		return "";
	}

	@Override
	public void execute(OperationContext context) throws OperationException
    {
        OperationDetail operationDetail = context.getDetail();
        SettingsUtil.applySettings(context.getSettings(), operationDetail, false);
        RequestSetup.apply(context, operationDetail);

        ServerConnection connection = (ServerConnection) context.get("connection");
        String operation = context.getInput("operation");

        if (SettingsUtil.isNullOrEmpty(operation))
        {
            throw OperationErrors.invalidOperation("An operation was not specified");
        }

        // The OAuth operations return here, so they work without a table input.
        if (SettingsUtil.contains(new String[] { "GetOAuthAccessToken", "RefreshOAuthAccessToken" }, operation))
        {
            context.runOperation(new OAuthAccessTokenOperation(), operationDetail);
            return;
        }

        if (SettingsUtil.equalsIgnoreCase(operation, "GetOAuthAuthorizationUrl"))
        {
            context.runOperation(new OAuthAuthorizationUrlOperation(), operationDetail);
            return;
        }

        // Table name from the "table" input, falling back to "tableName"
        String tableName = SettingsUtil.isNullOrEmpty(context.getInput("table")) ? context.getInput("tableName") : context.getInput("table");

        // An unknown operation name with no table reaches this check first and reports "No table
        // specified." rather than "Unsupported operation".
        if (SettingsUtil.isNullOrEmpty(tableName))
        {
            throw OperationErrors.missingInput("No table specified.");
        }

        // These comparisons use equals and are case-sensitive, unlike the ignore-case check for
        // GetOAuthAuthorizationUrl.
        if (operation.equals("azureCreateTable"))  {
            connection.recordOperation(1, "CreateTable");
        } else if (operation.equals("azureDropTable")) {
            connection.recordOperation(1, "DropTable");
        } else if (operation.equals("azureCreateEntity")) {
            connection.recordOperation(1, "CreateEntity");
        }
        
        String apiVersion = getApiVersion(context);

        TableOperation tableOperation = null;
        if (operation.equals("azureCreateTable")) {
        	prepareRequest(context, operationDetail, "Tables", "POST", apiVersion);
            tableOperation = new CreateTableOperation();
        } else if (operation.equals("azureDropTable")) {
        	// The table name is embedded in the path, so table "Orders" gives "Tables('Orders')"
        	// sent as DELETE.
        	prepareRequest(context, operationDetail, "Tables('" + tableName + "')", "DELETE", apiVersion);
            tableOperation = new DropTableOperation();
        } else if (operation.equals("azureCreateEntity")) {
        	// Entity inserts post to the table name itself, and the API version is also stored in
        	// the detail under "version".
        	prepareRequest(context, operationDetail, tableName, "POST", apiVersion);
        	operationDetail.set("version", apiVersion);
            tableOperation = new InsertEntityCommand();
        } else {
            throw OperationErrors.invalidOperation("Unsupported operation: {0}.", operation);
        }
        
        context.runOperation(tableOperation, operationDetail);
    }
}
