package ZalviRio;

import java.util.ArrayList;

/**
 * The result of a statement: its column names, update count and code.
 */
public class QueryResult
{
	private final ArrayList<String> columns;
	private final int updateCount;
	private final int code;
	private boolean stripNamespace = false;

	QueryResult(ArrayList<String> columns, int updateCount, int code)
	{
		this.columns = columns;
		this.updateCount = updateCount;
		this.code = code;
	}

	protected QueryResult(QueryResult other)
	{
		this(other.columns, other.updateCount, other.code);
		stripNamespace = other.stripNamespace;
	}

	/**
	 * The column names, without their prefix: when the namespace is stripped.
	 */
	public ArrayList<String> getColumnNames()
	{
		ArrayList<String> names = new ArrayList<String>();

		for (String name : columns)
			names.add(stripNamespace ? name.substring(name.indexOf(':') + 1) : name);

		return names;
	}

	public void setStripNamespace(boolean stripNamespace)
	{
		this.stripNamespace = stripNamespace;
	}

	public int getUpdateCount()
	{
		return updateCount;
	}

	public int getCode()
	{
		return code;
	}
}
