package ZalviRio;

import java.util.ArrayList;

/**
 * Builds the result that the source (a connection or context) gives, with the columns of
 * the metadata (none if null).
 */
public class ResultBuilder
{
	private final ArrayList<String> columns = new ArrayList<String>();
	private int updateCount = -1;
	private int code = 0;

	public ResultBuilder(Object source, QueryMetadata metadata)
	{
		if (metadata == null)
			return;

		for (SelectColumn column : metadata.getColumns())
			columns.add(column.alias != null ? column.alias : column.expression instanceof NamedNode ? ((NamedNode) column.expression).getAlias() : "col" + (columns.size() + 1));
	}

	public ResultBuilder withUpdateCount(int updateCount)
	{
		this.updateCount = updateCount;
		return this;
	}

	public ResultBuilder setCode(int code)
	{
		this.code = code;
		return this;
	}

	public QueryResult build()
	{
		return new QueryResult(columns, updateCount, code);
	}
}
