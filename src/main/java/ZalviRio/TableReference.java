package ZalviRio;

/**
 * A table named by catalog, schema and name.
 */
public class TableReference implements SqlNode
{
	private final String catalog;
	private final String schema;
	private final String name;
	public String alias = null;

	private TableReference(String catalog, String schema, String name)
	{
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public static TableReference qualify(String catalog, String schema, String name)
	{
		return new TableReference(catalog, schema, name);
	}

	public String getCatalog()
	{
		return catalog;
	}

	public String getSchema()
	{
		return schema;
	}

	public String getName()
	{
		return name;
	}

	/**
	 * The table that the reference stands for.
	 */
	public TableReference getSource()
	{
		return this;
	}

	/**
	 * The name with its catalog and schema, joined by periods.
	 */
	public String getFullName()
	{
		return (Strings.isNullOrEmpty(catalog) ? "" : catalog + ".") + (Strings.isNullOrEmpty(schema) ? "" : schema + ".") + name;
	}

	@Override
	public Object clone()
	{
		TableReference copy = new TableReference(catalog, schema, name);
		copy.alias = alias;
		return copy;
	}
}
