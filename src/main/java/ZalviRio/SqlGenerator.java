/*
 * Collects SQL text in one buffer: generate lets the statement dispatch back to visit, and getSql
 * returns what has been written so far. visit handles only copy-table statements. The buffer is
 * never cleared, so a second generate on the same instance appends to the first, while getInstance
 * returns a fresh instance on each call.
 */
package ZalviRio;

/**
 * Writes SQL for statements, with [bracketed] names.
 */
public class SqlGenerator implements SqlVisitor
{
	private final StringBuilder sql = new StringBuilder();

	public static SqlGenerator getInstance()
	{
		return new SqlGenerator();
	}

	public void generate(SqlStatement statement) throws Exception
	{
		statement.visit(this);
	}

	/**
	 * CREATE TABLE target AS SELECT its columns FROM source, for a CopyTableStatement.
	 */
	@Override
	public void visit(SqlStatement statement) throws Exception
	{
		if (!(statement instanceof CopyTableStatement))
			throw new DataException("SqlGenerator", "This query is not supported: '" + statement.getClass().getSimpleName() + "'");

		CopyTableStatement copy = (CopyTableStatement) statement;
		sql.append("CREATE TABLE ").append(formatTableName(TableQueries.resolveTable(null, copy.getTarget().getTableName(), false))).append(" AS SELECT ");

		// Column names are joined with ", " and only the first gets no separator, e.g. columns a
		// and b give [a], [b].
		for (int i = 0; i < copy.getTarget().getColumns().size(); i++)
			sql.append(i == 0 ? "" : ", ").append(quote(copy.getTarget().getColumns().get(i).name));

		sql.append(" FROM ").append(formatTableName(copy.getSourceTable()));
	}

	public String getSql()
	{
		return sql.toString();
	}

	public String formatTableName(TableReference table)
	{
		// Catalog and schema are written with a trailing dot only when non-empty, e.g. schema dbo
		// and table T give [dbo].[T].
		return (Strings.isNullOrEmpty(table.getCatalog()) ? "" : quote(table.getCatalog()) + ".") + (Strings.isNullOrEmpty(table.getSchema()) ? "" : quote(table.getSchema()) + ".") + quote(table.getName());
	}

	private static String quote(String name)
	{
		// Doubles each closing bracket inside the name so it cannot end the quoting early, e.g.
		// a]b becomes [a]]b].
		return "[" + name.replace("]", "]]") + "]";
	}
}
