/*
 * Reads SQL statements by recursive descent over SqlParser's token cursor. parseStatement picks
 * SELECT, INSERT, UPDATE or DELETE by the leading keyword and builds a SelectStatement for each,
 * with the column list carrying assigned values. Expressions layer precedence from OR through AND,
 * comparison, additive and multiplicative operators down to primaries. Each method reads only the
 * tokens of its construct and leaves the cursor on the next one for its caller to check.
 */
package ZalviRio;

import java.util.Arrays;

/**
 * Parses the parts of SQL statements.
 */
public class SqlParserHelper
{
	/**
	 * Tried in this order against the next token. Since <=, >= and <> are already single tokens, <
	 * never matches the start of <=.
	 */
	private static final String[] COMPARISONS = { "=", "<>", "!=", "<", ">", "<=", ">=", "LIKE" };

	/**
	 * SELECT [DISTINCT] [TOP n] columns [FROM table] [WHERE ...] [GROUP BY ...] [HAVING ...] [ORDER BY ...]
	 */
	public static SelectStatement parseSelect(SqlParser parser, SqlContext context) throws Exception
	{
		parser.expect("SELECT");
		boolean distinct = parser.accept("DISTINCT");
		// TOP takes a single primary, such as a number or a parenthesized expression, not a whole
		// expression.
		SqlTerm top = parser.accept("TOP") ? new SqlTerm(parsePrimary(parser)) : null;
		NodeList<SelectColumn> columns = new NodeList<SelectColumn>();

		do
		{
			// A bare * becomes a NamedNode named *; an alias is read only after AS.
			ExpressionNode expr = parser.accept("*") ? new NamedNode("*", "*", false) : parseExpression(parser);
			columns.add(new SelectColumn(expr, parser.accept("AS") ? parser.name() : null));
		}
		while (parser.accept(","));

		TableReference table = null;
		SubQuery query = null;

		if (parser.accept("FROM"))
		{
			// A parenthesized FROM is parsed as a nested select and must be followed by a name,
			// with AS before it optional.
			if (parser.accept("("))
			{
				SelectStatement select = parseSelect(parser, context);
				parser.expect(")");
				parser.accept("AS");
				query = new SubQuery(select, parser.name());
			}
			else
			{
				table = parseTableReference(parser, null);
				table.alias = parser.accept("AS") ? parser.name() : null;
			}
		}

		SqlExpression where = parser.accept("WHERE") ? parseExpression(parser) : null;
		NodeList<GroupByItem> groupBy = new NodeList<GroupByItem>();

		if (parser.accept("GROUP"))
		{
			parser.expect("BY");

			do
				groupBy.add(new GroupByItem(parseExpression(parser)));
			while (parser.accept(","));
		}

		SqlExpression having = parser.accept("HAVING") ? parseExpression(parser) : null;
		NodeList<SqlTerm> orderBy = new NodeList<SqlTerm>();

		if (parser.accept("ORDER"))
		{
			parser.expect("BY");

			do
			{
				SqlTerm term = new SqlTerm(parseExpression(parser));
				// DESC sets descending; ASC is only skipped, because ascending is the default.
				term.descending = parser.accept("DESC");

				if (!term.descending)
					parser.accept("ASC");

				orderBy.add(term);
			}
			while (parser.accept(","));
		}

		return new SelectStatement(table, query, columns, where, having, groupBy, orderBy, distinct, top, context);
	}

	/**
	 * UPDATE table SET column = value, ... [WHERE ...] and DELETE FROM table [WHERE ...] give
	 * the table, the columns set and the condition; INSERT INTO table (columns) VALUES (values)
	 * gives the table and each column with its value.
	 */
	public static SelectStatement parseStatement(SqlParser parser, SqlContext context) throws Exception
	{
		// Only peeks here, since parseSelect itself expects SELECT.
		if (parser.peek().is("SELECT"))
			return parseSelect(parser, context);

		NodeList<SelectColumn> columns = new NodeList<SelectColumn>();
		TableReference table;

		if (parser.accept("INSERT"))
		{
			parser.expect("INTO");
			table = parseTableReference(parser, null);
			NodeList<String> names = new NodeList<String>();
			parser.expect("(");

			do
				names.add(parser.name());
			while (parser.accept(","));

			parser.expect(")");
			parser.expect("VALUES");
			parser.expect("(");

			// Reads one value per listed column, so the counts must match: (a, b) VALUES (1) fails
			// expecting a comma, and extra values fail at the closing parenthesis.
			for (int i = 0; i < names.size(); i++)
			{
				if (i > 0)
					parser.expect(",");

				// Each value is stored with its column name as the alias, so INSERT INTO t (a)
				// VALUES (1) yields one column with expression 1 and alias a.
				columns.add(new SelectColumn(parseExpression(parser), names.get(i)));
			}

			parser.expect(")");
			return new SelectStatement(table, null, columns, null, null, null, null, false, null, context);
		}

		if (parser.accept("UPDATE"))
		{
			table = parseTableReference(parser, null);
			parser.expect("SET");

			do
			{
				String name = parser.name();
				parser.expect("=");
				columns.add(new SelectColumn(parseExpression(parser), name));
			}
			while (parser.accept(","));
		}
		else
		{
			// Anything that is not INSERT or UPDATE must be DELETE; the FROM after it is optional.
			parser.expect("DELETE");
			parser.accept("FROM");
			table = parseTableReference(parser, null);
		}

		SqlExpression where = parser.accept("WHERE") ? parseExpression(parser) : null;
		// UPDATE and DELETE share the WHERE handling; for DELETE the column list stays empty.
		return new SelectStatement(table, null, columns, where, null, null, null, false, null, context);
	}

	/**
	 * ( name type[(size[, scale])] [NULL | NOT NULL] [PRIMARY KEY] [DEFAULT value] [, ...] )
	 */
	public static void parseColumnDefinitions(SqlParser parser, NodeList<ColumnDefinition> columns, Item settings) throws Exception
	{
		parser.expect("(");

		do
		{
			ColumnDefinition column = new ColumnDefinition();
			column.name = parser.name();
			column.sqlType = parser.name();

			if (parser.accept("("))
			{
				// Size and scale are kept as raw token text joined by commas, e.g. DECIMAL(10, 2)
				// gives the format 10,2.
				column.format = parser.next().text;

				while (parser.accept(","))
					column.format += "," + parser.next().text;

				parser.expect(")");
			}

			// Constraints may come in any order and may repeat; a later one overwrites an earlier
			// one, e.g. NULL NOT NULL leaves the column not nullable.
			while (true)
			{
				if (parser.accept("NOT"))
				{
					parser.expect("NULL");
					column.nullable = false;
				}
				else if (parser.accept("NULL"))
					column.nullable = true;
				else if (parser.accept("PRIMARY"))
				{
					parser.expect("KEY");
					column.primaryKey = true;
				}
				else if (parser.accept("DEFAULT"))
					column.defaultValue = (parser.accept("-") ? "-" : "") + parser.next().text;
				else
					break;
			}

			columns.add(column);
		}
		while (parser.accept(","));

		parser.expect(")");
	}

	/**
	 * [[catalog.]schema.]table
	 */
	public static TableReference parseTableReference(SqlParser parser, String dialect) throws Exception
	{
		String[] parts = { null, null, parser.name() };

		while (parser.accept("."))
		{
			// Each dot shifts the parts left and puts the new name last, so a.b.c gives catalog a,
			// schema b and table c, and a fourth part would push the first one out.
			parts = Arrays.copyOfRange(parts, 1, 4);
			parts[2] = parser.name();
		}

		return TableReference.qualify(parts[0], parts[1], parts[2]);
	}

	/**
	 * An expression: OR of AND of comparisons of sums of products of terms.
	 */
	public static ExpressionNode parseExpression(SqlParser parser) throws Exception
	{
		// Left-associative: a OR b OR c builds ((a OR b) OR c).
		ExpressionNode left = parseAnd(parser);

		while (parser.accept("OR"))
			left = new BinaryNode(left, "OR", parseAnd(parser));

		return left;
	}

	private static ExpressionNode parseAnd(SqlParser parser) throws Exception
	{
		ExpressionNode left = parseComparison(parser);

		while (parser.accept("AND"))
			left = new BinaryNode(left, "AND", parseComparison(parser));

		return left;
	}

	private static ExpressionNode parseComparison(SqlParser parser) throws Exception
	{
		// +, - and || bind more loosely than *, / and %, and both bind tighter than comparisons.
		ExpressionNode left = parseOperation(parser, "+-||", "*/%");

		// At most one comparison is read, so in a = b = c parsing stops after b and the second =
		// is left for the caller.
		for (String op : COMPARISONS)
			if (parser.accept(op))
				return new ComparisonNode(left, op.toUpperCase(), parseOperation(parser, "+-||", "*/%"));

		// IS NULL and IS NOT NULL become comparisons against a NULL literal.
		if (parser.accept("IS"))
		{
			String op = parser.accept("NOT") ? "IS NOT" : "IS";
			parser.expect("NULL");
			return new ComparisonNode(left, op, new LiteralNode(ValueType.NULL, null));
		}

		return left;
	}

	private static ExpressionNode parseOperation(SqlParser parser, String operators, String inner) throws Exception
	{
		// With an inner operator string the operands come from the tighter level, and with none
		// they are primaries, so one method serves both levels.
		ExpressionNode left = inner == null ? parsePrimary(parser) : parseOperation(parser, inner, null);

		// An OP token continues the chain when its text occurs in the operator string, e.g. 1 + 2
		// * 3 gives 1 + (2 * 3).
		while (parser.peek().kind.equals("OP") && operators.contains(parser.peek().text))
		{
			String op = parser.next().text;
			left = new BinaryNode(left, op, inner == null ? parsePrimary(parser) : parseOperation(parser, inner, null));
		}

		return left;
	}

	private static ExpressionNode parsePrimary(SqlParser parser) throws Exception
	{
		SqlToken token = parser.peek();

		if (token.kind.equals("STRING") || token.kind.equals("NUMBER"))
			return new LiteralNode(token.kind.equals("STRING") ? ValueType.STRING : ValueType.NUMBER, parser.next().text);

		if (parser.accept("("))
		{
			ExpressionNode expr = parseExpression(parser);
			parser.expect(")");
			return expr;
		}

		if (parser.accept("NULL"))
			return new LiteralNode(ValueType.NULL, null);

		// TRUE and FALSE become boolean literals in lower case, e.g. True gives true.
		if (token.is("TRUE") || token.is("FALSE"))
			return new LiteralNode(ValueType.BOOLEAN, parser.next().text.toLowerCase());

		// Anything else must be a name, and a following ( makes it a function call.
		String name = parser.name();

		if (parser.accept("("))
		{
			NodeList<ExpressionNode> args = new NodeList<ExpressionNode>();
			FunctionOptions options = new FunctionOptions();
			// DISTINCT right after the parenthesis is kept as an option, as in COUNT(DISTINCT x).
			options.distinct = parser.accept("DISTINCT");

			// An empty argument list is accepted, as in NOW().
			if (!parser.accept(")"))
			{
				do
					args.add(parser.accept("*") ? new NamedNode("*", "*", false) : parseExpression(parser));
				while (parser.accept(","));

				parser.expect(")");
			}

			return new FunctionExpression(name, args, options);
		}

		NamedNode node = new NamedNode(name, name, false);

		// Each dot makes the name so far the qualifier of the next, so a.b.c gives c qualified by
		// b qualified by a.
		while (parser.accept("."))
		{
			String part = parser.name();
			NamedNode qualified = new NamedNode(part, part, false);
			qualified.setQualifier(node);
			node = qualified;
		}

		return node;
	}
}
