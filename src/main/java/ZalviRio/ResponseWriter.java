package ZalviRio;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Writes the items of a response. The request parameters columnlist (the attributes
 * to write, in order), select (the local names to keep, * for all) and rawnames
 * (no display names) and the document's displayname:<name> and type:<name>
 * attributes describe the columns.
 */
public abstract class ResponseWriter
{
	protected ExecutionContext context = null;
	protected boolean useColumnList = false;
	protected boolean useRawNames = false;
	protected Hashtable<String, String> selectedColumns = new Hashtable<String, String>();
	private Vector columnList = null;

	/**
	 * Called before the first item.
	 */
	public void configure(ExecutionContext context) throws ApiException
	{
		this.context = context;
		useRawNames = ScriptUtil.hasParameter("rawnames", context.request);
		String list = ScriptUtil.getParameter("columnlist", context.request);
		useColumnList = !ScriptUtil.isEmpty(list);

		if (useColumnList)
			columnList = new Vector(Arrays.asList(StringUtil.split(list, true, ",")));

		String select = ScriptUtil.getParameter("select", context.request);

		if (!ScriptUtil.isEmpty(select))
			for (String name : StringUtil.split(select, true, ","))
				selectedColumns.put(name, "");
	}

	public abstract void write(ExecutionContext context, Item item) throws ApiException;

	/**
	 * Called after the last item.
	 */
	public void end(ExecutionContext context) throws ApiException
	{
	}

	protected Vector getColumnList()
	{
		return columnList;
	}

	protected String getDisplayName(String name)
	{
		return context.getDocument().getValue("displayname:" + name);
	}

	protected String getColumnType(String name)
	{
		return context.getDocument().getValue("type:" + name);
	}

	/**
	 * Writes a number without trailing zeros and a boolean in lower case.
	 */
	protected String formatValue(String value, String type)
	{
		if (StringUtil.containsIgnoreCase(new String[] { "int", "long", "double", "decimal", "number" }, type))
			return NumberUtil.format(NumberUtil.parseDecimal(value, BigDecimal.ZERO));

		return Strings.equalsIgnoreCase(type, "bool") || Strings.equalsIgnoreCase(type, "boolean") ? value.toLowerCase() : value;
	}
}
