package ZalviRio;

public class AzureEntityQuery extends QueryCommand {

	@Override
	public void initialize() throws Exception {
	}

	@Override
	protected QueryResult runQuery(QueryRequest query, QueryContext cancellationToken) throws Exception {
		QueryResult result = super.runQuery(query, cancellationToken);
		if (result != null) {
			result.setStripNamespace(true); 
		}
		return result;
	}
	
	@Override
	public QueryStatement createOperation() throws Exception {
		return createStatement();
	}
	
	@Override
	protected QueryStatement postProcess(QueryStatement statement) throws Exception
    {
        return statement;
    }
}
