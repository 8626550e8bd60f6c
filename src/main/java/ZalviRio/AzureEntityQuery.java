/*
 * Runs the inherited query and marks any non-null result to strip namespaces; operations come
 * straight from createStatement, and postProcess hands the statement back unchanged.
 */
package ZalviRio;

public class AzureEntityQuery extends QueryCommand {

	@Override
	public void initialize() throws Exception {
	}

	@Override
	protected QueryResult runQuery(CommandRequest query, QueryContext context) throws Exception {
		QueryResult result = super.runQuery(query, context);
		if (result != null) {
			result.setStripNamespace(true); 
		}
		return result;
	}
	
	@Override
	public StatementBase createOperation() throws Exception {
		return createStatement();
	}
	
	@Override
	protected StatementBase postProcess(StatementBase statement) throws Exception
    {
        return statement;
    }
}
