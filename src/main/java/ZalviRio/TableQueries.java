/*
 * Reads values out of parsed SQL: it resolves a table name through the SQL parser, finds the
 * literal that a WHERE clause sets a key equal to, and finds the literal that an INSERT gives a
 * column.
 */
package ZalviRio;

public class TableQueries
{
	/**
	 * The table that a name ([catalog.][schema.]table) stands for.
	 */
	public static TableReference resolveTable(QueryContext context, String name, boolean strict) throws ScriptException
	{
		try
		{
			return SqlParserHelper.parseTableReference(new SqlParser(name), null);
		}
		catch (Exception e)
		{
			// Any parse failure, checked or not, comes back as an AzureTable script exception with
			// the original exception as its cause.
			throw TableErrors.wrap(e);
		}
	}

	/**
	 * The literal that a condition of ANDed comparisons sets the key to (key = 'value').
	 */
	public static String findKeyValue(ExpressionNode where, String key)
	{
		if (where instanceof ComparisonNode && ((ComparisonNode) where).getOperator().equals("="))
		{
			ComparisonNode cmp = (ComparisonNode) where;

			// The key is matched without regard to case and may sit on either side, so both Key =
			// 'x' and 'x' = KEY give x.
			if (cmp.getLeft() instanceof NamedNode && cmp.getRight() instanceof LiteralNode && ((NamedNode) cmp.getLeft()).getName().equalsIgnoreCase(key))
				return ((LiteralNode) cmp.getRight()).getText();

			if (cmp.getRight() instanceof NamedNode && cmp.getLeft() instanceof LiteralNode && ((NamedNode) cmp.getRight()).getName().equalsIgnoreCase(key))
				return ((LiteralNode) cmp.getLeft()).getText();
		}
		else if (where instanceof BinaryNode && ((BinaryNode) where).getOperator().equals("AND"))
		{
			// Only AND is descended, and the left branch wins, so a = '1' AND a = '2' gives 1; an
			// OR, NOT or other operator gives null even if it holds the key.
			String value = findKeyValue(((BinaryNode) where).getLeft(), key);
			return value != null ? value : findKeyValue(((BinaryNode) where).getRight(), key);
		}

		return null;
	}

	/**
	 * The literal that an INSERT gives the column.
	 */
	public static String findInsertValue(NodeList<SelectColumn> values, String column)
	{
		// The first column whose alias matches, ignoring case, and whose expression is a literal
		// wins; a column whose value is not a literal is skipped.
		for (SelectColumn value : values)
			if (value.alias.equalsIgnoreCase(column) && value.expression instanceof LiteralNode)
				return ((LiteralNode) value.expression).getText();

		return null;
	}
}
