/*
 * Tests the SQL layer: logical conditions with three-valued logic, preparation and cloning;
 * aliases generated for function calls; parsing and cloning of CREATE TABLE and SELECT statements,
 * with their error messages; and copying of option nodes. Small helpers feed literal SQL to the
 * parser. The clone checks assert that nested nodes are copied rather than shared, except for one
 * expected shared argument list.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

class SqlTest
{
	@Test
	void combinesConditions() throws Exception
	{
		// TRUE AND FALSE is false, and TRUE OR FALSE is true.
		assertFalse(and(Value.trueValue(), Value.falseValue()).getValue().getBoolean(true));
		assertTrue(new LogicalCondition(Value.trueValue(), LogicalOperator.Or, Value.falseValue()).getValue().getBoolean(false));
		assertTrue(and(Value.trueValue(), Value.trueValue()).evaluate());
		assertTrue(and(Value.trueValue(), Value.trueValue()).getValue().getBoolean(false));
		assertFalse(new LogicalCondition(Value.falseValue(), LogicalOperator.Or, Value.falseValue()).getValue().getBoolean(true));
		// A null boolean operand makes TRUE AND NULL unknown, giving a null value; a missing
		// operand behaves the same, and evaluate then reports false.
		assertFalse(and(Value.trueValue(), new Value(ValueType.BOOLEAN, null)).getValue().isNotNull());
		LogicalCondition withNull = and(Value.trueValue(), null);
		assertFalse(withNull.evaluate());
		assertFalse(withNull.getValue().isNotNull());

		// (TRUE AND FALSE) AND TRUE is false; the clone copies the left subtree and still yields
		// false.
		LogicalCondition nested = and(and(Value.trueValue(), Value.falseValue()), Value.trueValue());
		assertFalse(nested.getValue().getBoolean(true));
		LogicalCondition copy = (LogicalCondition) nested.clone();
		assertNotSame(nested.getLeft(), copy.getLeft());
		assertFalse(copy.getValue().getBoolean(true));

		ArrayList<Query> prepared = new ArrayList<Query>();
		// Probe condition whose value fails until it has been prepared, and which records each
		// query it is prepared with.
		Condition probe = new Condition()
		{
			public boolean evaluate() { return true; }
			public boolean evaluate(boolean ignoreErrors) { return true; }
			public Value getValue() { if (prepared.isEmpty()) throw new IllegalStateException("bad operand"); return Value.trueValue(); }
			public Object clone() { return this; }
			public void prepare(Query query) { prepared.add(query); }
		};
		// Without preparation, the operand's error propagates from getValue, while getValue(true)
		// absorbs it and returns a null value.
		assertEquals("bad operand", assertThrows(IllegalStateException.class, () -> and(probe, Value.trueValue()).getValue()).getMessage());
		assertFalse(and(probe, Value.trueValue()).getValue(true).isNotNull());
		Query query = new QueryTable(null);
		// Preparing the outer condition reaches the nested probe exactly once, with the same
		// query.
		and(and(probe, Value.trueValue()), Value.trueValue()).prepare(query);
		assertEquals(Arrays.asList(query), prepared);
	}

	static LogicalCondition and(Expression left, Expression right)
	{
		return new LogicalCondition(left, LogicalOperator.And, right);
	}

	@Test
	void namesFunctionCalls() throws Exception
	{
		// Aliases join the function name and argument texts with underscores; FORMAT keeps a
		// literal as "string", LEFT drops it, and t.c becomes t_c.
		assertEquals("FORMAT_string_t_c", function("FORMAT('x', t.c)").getAlias());
		assertEquals("LEFT_t_c", function("LEFT('x', t.c)").getAlias());
		// Characters not allowed in names become _xHHHH_ hex escapes: a space is _x0020_ and a
		// hyphen is _x002D_.
		assertEquals("LEFT_my_x0020_col_x002D_x", function("LEFT([my col-x])").getAlias());
		// An expression argument keeps its operator, with the spaces turned into underscores.
		assertEquals("LEFT_a_+_b", function("LEFT(a + b)").getAlias());
		FunctionExpression upper = new FunctionExpression("a.b", args("'x'"));
		// A dotted function name becomes a_b in the alias, and the part before the dot is the
		// namespace.
		assertEquals("a_b", upper.getAlias());
		FunctionExpression copy = (FunctionExpression) upper.clone();
		assertEquals("a.b", copy.getName());
		assertEquals("a_b", copy.getAlias());
		// Cloning keeps the name and alias and shares the argument list rather than copying it.
		assertSame(upper.getArguments(), copy.getArguments());
		assertEquals("a", copy.getNamespace());
	}

	static FunctionExpression function(String sql) throws Exception
	{
		return (FunctionExpression) SqlParserHelper.parseExpression(new SqlParser(sql));
	}

	static NodeList<ExpressionNode> args(String sql) throws Exception
	{
		NodeList<ExpressionNode> list = new NodeList<ExpressionNode>();
		list.add(SqlParserHelper.parseExpression(new SqlParser(sql)));
		return list;
	}

	@Test
	void parsesCreateTable() throws Exception
	{
		CreateTableStatement create = create("CREATE TABLE IF NOT EXISTS cat.sch.T (Id INT NOT NULL PRIMARY KEY, Name VARCHAR(50) DEFAULT 'x', Price DECIMAL(10,2) DEFAULT -1)");
		assertEquals("T", create.getTableName());
		// The table name is the last part of the dotted name, and the whole name is kept in
		// qualifiedName.
		assertEquals("cat.sch.T", create.qualifiedName);
		assertTrue(create.isIfNotExists());
		NodeList<ColumnDefinition> columns = create.getColumns();
		assertEquals(3, columns.size());
		ColumnDefinition id = columns.get(0), name = columns.get(1), price = columns.get(2);
		assertEquals("Id", id.name);
		assertFalse(id.nullable);
		assertTrue(id.primaryKey);
		// Declared SQL types map to Java type names, and the text inside parentheses is kept
		// verbatim as format: 50 and 10,2.
		assertEquals("int", id.getJavaType());
		assertEquals("50", name.format);
		assertEquals("x", name.defaultValue);
		assertTrue(name.nullable);
		assertEquals("string", name.getJavaType());
		assertEquals("10,2", price.format);
		assertEquals("decimal", price.getJavaType());
		// A negative default keeps its sign as text, and columns without NOT NULL are nullable.
		assertEquals("-1", price.defaultValue);

		// Cloning copies the column list and each definition, and an encoding set afterwards
		// survives a column clone.
		CreateTableStatement copy = (CreateTableStatement) create.clone();
		assertNotSame(columns, copy.getColumns());
		assertNotSame(id, copy.getColumns().get(0));
		assertEquals("Id", copy.getColumns().get(0).name);
		id.encoding = "utf8";
		assertEquals("utf8", ((ColumnDefinition) id.clone()).encoding);
		assertEquals("T", copy.getTableName());
	}

	@Test
	void parsesCreateTableForms() throws Exception
	{
		CreateTableStatement temp = create("CREATE GLOBAL TEMPORARY TABLE T (a INT) ON COMMIT DELETE ROWS");
		// GLOBAL TEMPORARY is stored as the statement name and ON COMMIT DELETE ROWS as DELETE,
		// and clone keeps both.
		assertEquals("GLOBAL TEMPORARY", temp.getName());
		assertEquals("DELETE", temp.getOnCommit());
		assertEquals("DELETE", ((CreateTableStatement) temp.clone()).getOnCommit());
		assertFalse(temp.isIfNotExists());

		// AS SELECT stores a parsed select and leaves the column list empty; its WHERE b = 1
		// becomes a comparison with a name on the left and a literal on the right.
		CreateTableStatement asSelect = create("CREATE TABLE T AS SELECT a, b FROM S WHERE b = 1");
		SelectStatement select = asSelect.getAsSelect();
		assertEquals("S", select.getTable().getName());
		assertEquals(2, select.getColumns().size());
		ComparisonNode where = (ComparisonNode) select.getWhere();
		assertEquals("=", where.getOperator());
		assertEquals("b", ((NamedNode) where.getLeft()).getName());
		assertEquals("1", ((LiteralNode) where.getRight()).getText());
		assertTrue(asSelect.getColumns().isEmpty());
		// Cloning the create statement deep-copies the select and its WHERE.
		SelectStatement selectCopy = ((CreateTableStatement) asSelect.clone()).getAsSelect();
		assertNotSame(select, selectCopy);
		assertNotSame(select.getWhere(), selectCopy.getWhere());
		assertEquals("S", selectCopy.getTable().getName());

		// Each malformed form reports what was expected and either what was found instead or that
		// the text ended.
		assertEquals("Expected table name but statement ended prematurely.", assertThrows(DataException.class, () -> create("CREATE TABLE")).getMessage());
		assertEquals("Expected TABLE but found the end of the statement.", assertThrows(DataException.class, () -> create("CREATE T (a INT)")).getMessage());
		assertEquals("Expected EXISTS but found 'T'.", assertThrows(DataException.class, () -> create("CREATE TABLE IF NOT T (a INT)")).getMessage());
		assertEquals("Expected COMMIT but found 'DELETE'.", assertThrows(DataException.class, () -> create("CREATE TABLE T (a INT) ON DELETE ROWS")).getMessage());
	}

	static CreateTableStatement create(String sql) throws Exception
	{
		return new CreateTableStatement(new SqlParser(sql), new SqlContext());
	}

	@Test
	void parsesSelectClauses() throws Exception
	{
		// One query covers DISTINCT, TOP, an alias, a count, a three-part table name, nested
		// AND/OR, GROUP BY, HAVING and two ORDER BY items.
		SelectStatement select = SqlParserHelper.parseSelect(new SqlParser("SELECT DISTINCT TOP 5 a AS x, COUNT(*) FROM c.s.t WHERE a = 'q' AND (b > 2 OR b IS NULL) GROUP BY a HAVING COUNT(*) > 1 ORDER BY a DESC, b"), null);
		assertTrue(select.isDistinct());
		assertEquals("5", ((LiteralNode) select.getTop().expression).getText());
		assertEquals("x", select.getColumns().get(0).alias);
		assertEquals("t", select.getTable().getName());
		// getName gives the last part of c.s.t, and getFullName gives the whole dotted text.
		assertEquals("c.s.t", select.getTable().getFullName());
		BinaryNode where = (BinaryNode) select.getWhere();
		assertEquals("AND", where.getOperator());
		// The parenthesised OR becomes the right operand of the top-level AND.
		assertEquals("OR", ((BinaryNode) where.getRight()).getOperator());
		assertEquals(1, select.getGroupBy().size());
		assertEquals(">", ((ComparisonNode) select.getHaving()).getOperator());
		assertTrue(select.getOrderBy().get(0).descending);
		// Order items without DESC default to ascending.
		assertFalse(select.getOrderBy().get(1).descending);
	}

	@Test
	void clonesSyntaxNodes() throws Exception
	{
		SelectStatement select = SqlParserHelper.parseSelect(new SqlParser("SELECT a FROM (SELECT a FROM t) AS q ORDER BY a"), null);
		// Cloning a select over a subquery copies its columns, order items and subquery, and keeps
		// the subquery's alias.
		TableWithSource copy = (TableWithSource) select.clone();
		assertNotSame(select.getColumns(), copy.getColumns());
		assertNotSame(select.getOrderBy(), copy.getOrderBy());
		assertNotSame(select.getQuery(), copy.getQuery());
		assertEquals("q", copy.getQuery().alias);

		OptionList tags = new OptionList();
		tags.add("t");
		NamedOptions options = new NamedOptions("opts", new ArrayList<String>(Arrays.asList("a")), tags, true);
		// The clone copies both the item list and the option list, so additions to the clone leave
		// each original list at one entry.
		NamedOptions optionsCopy = (NamedOptions) options.clone();
		optionsCopy.getItems().add("b");
		optionsCopy.getOptions().add("u");
		assertEquals(1, options.getItems().size());
		assertEquals(1, options.getOptions().size());
		ArrayList<SqlNode> visited = new ArrayList<SqlNode>();
		// accept hands the node itself to the visitor first.
		options.accept(visited::add);
		assertSame(options, visited.get(0));

		// The token is built from the first token of the parsed COMMIT text.
		TxToken tx = new TxToken(new SqlParser("COMMIT").next());
		assertEquals("TX", tx.getKind());
		assertEquals(5, tx.getPrecedence());
		assertEquals("COMMIT", tx.getText());
	}
}
