package ZalviRio;

/**
 * The columns that a query gives.
 */
public class QueryMetadata
{
	private final NodeList<SelectColumn> columns;

	public QueryMetadata(NodeList<SelectColumn> columns)
	{
		this.columns = columns;
	}

	public NodeList<SelectColumn> getColumns()
	{
		return columns;
	}
}
