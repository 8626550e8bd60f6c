package ZalviRio;

import java.util.ArrayList;

/**
 * A query over a table: the connection properties (settings), the request it builds
 * (connection) and the columns it registers (getColumns).
 */
public abstract class TableQueryBase
{
	protected DriverConnection settings = null;
	protected RequestOptions connection = null;
	protected boolean schemaOnly = false;
	protected boolean cacheResults = true;
	protected boolean strictMode = false;
	private final ArrayList<ColumnInfo> columns = new ArrayList<ColumnInfo>();

	public void initialize(ScriptItem item)
	{
		settings = (DriverConnection) item.get("connection");
		connection = new RequestOptions();
		strictMode = Strings.toBoolean(settings.get("StrictMode"), false);
	}

	/**
	 * Starts the query afresh.
	 */
	protected void prepare()
	{
		columns.clear();
	}

	protected void registerColumn(ColumnInfo column)
	{
		columns.add(column);
	}

	public ArrayList<ColumnInfo> getColumns()
	{
		return columns;
	}
}
