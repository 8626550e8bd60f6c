/*
 * Base of parsed statements. It holds table names and a settings item, taken from the parse
 * context or created empty when no context is given, and it dispatches itself to a visitor.
 */
package ZalviRio;

/**
 * A parsed SQL statement.
 */
public abstract class SqlStatement implements Copyable, StatementNode
{
	protected String tableName = null;
	protected String qualifiedName = null;
	protected Item settings;

	public SqlStatement(SqlContext context)
	{
		settings = context == null ? new Item() : context.settings;
	}

	public String getTableName()
	{
		return tableName;
	}

	public void setTableName(String tableName)
	{
		this.tableName = tableName;
	}

	public String getDialect()
	{
		return settings.get("dialect");
	}

	public void visit(SqlVisitor visitor) throws Exception
	{
		visitor.visit(this);
	}

	@Override
	public abstract Object clone();

	protected void copyFrom(SqlStatement other)
	{
		tableName = other.tableName;
		qualifiedName = other.qualifiedName;
		// Copies the settings reference, so a copy shares its settings item with the original.
		settings = other.settings;
	}
}
