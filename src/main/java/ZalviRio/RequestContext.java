package ZalviRio;

import java.util.ArrayList;

/**
 * A request that gives rows: setColumn fills the current row, pushRow adds it to getRows.
 */
public class RequestContext extends QueryContext
{
	private final ArrayList<Item> rows;
	private Item row = new Item();

	public RequestContext()
	{
		this(new ArrayList<Item>());
	}

	/**
	 * A context whose rows go to the given list.
	 */
	protected RequestContext(ArrayList<Item> rows)
	{
		this.rows = rows;
	}

	/**
	 * The query of the request, empty if none was set.
	 */
	public ParsedQuery getQueryInfo() throws ApiException
	{
		if (get("query") == null)
			set("query", new ParsedQuery(""));

		return (ParsedQuery) get("query");
	}

	public void setColumn(String name, String value)
	{
		row.set(name, value);
	}

	public void pushRow()
	{
		rows.add(row);
		row = new Item();
	}

	public ArrayList<Item> getRows()
	{
		return rows;
	}
}
