/*
 * Exercises engine pieces through small in-memory fixtures. The delete planner runs against a stub
 * entity loader registered in an operation context. Entity queries are compared with a plain query
 * command, and a multi-statement wrapper is stepped over probe statements that log their runs and
 * closes. Ignored queries, credential reset chains, column casts and the CSV dialect are checked
 * through their public results. The context helpers read settings as alternating name/value
 * strings, so each call needs an even count.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class EngineTest
{
	/**
	 * Settings come in name/value pairs; an odd count would read past the end of the array on the
	 * last pair.
	 */
	static OperationContext context(String... settings)
	{
		DriverConnection connection = new DriverConnection();
		for (int i = 0; i < settings.length; i += 2)
			connection.set(settings[i], settings[i + 1]);
		OperationContext context = new OperationContext();
		context.set("connection", connection);
		return context;
	}

	/**
	 * Counts loader invocations across calls; it is static and shared, so the test resets it
	 * before comparing counts.
	 */
	static int loads = 0;

	/**
	 * Runs one delete statement against a stub loader that returns three rows, each keyed by a
	 * PartitionKey column and a null RowKey, and returns the planned statements.
	 */
	static List<String> delete(String sql, String... settings) throws Exception
	{
		OperationContext context = context(settings);
		// The loader is stored under the EntityLoader class name, and each invocation bumps the
		// shared counter.
		context.set(EntityLoader.class.getName(), (EntityLoader) (services, parameters, criteria) -> {
			loads++;
			ItemList<EntityRow> rows = new ItemList<EntityRow>();
			for (int i = 0; i < 3; i++)
				rows.add(new EntityRow(new KeyColumn("PartitionKey", "pk"), new KeyColumn("RowKey", null)));
			return rows;
		});
		AzureTableDelete command = new AzureTableDelete();
		List<String> plan = command.execute(new CommandRequest(sql), context);
		// The recorded command at slot 16 must be "DELETE" exactly when a plan was produced, and
		// null when the plan is empty.
		assertEquals(plan.isEmpty() ? null : "DELETE", command.getCommands().get(16));
		return plan;
	}

	@Test
	void plansDeletes() throws Exception
	{
		String temp = "CREATE TABLE [cat].[sch].[Cars#Temp] AS SELECT [pk], [RowKey] FROM [cat].[sch].[Cars]";
		String delete = "DELETE FROM [cat].[sch].[Cars]";
		loads = 0;
		// General batch mode with a WHERE filter plans a temporary table holding the key columns,
		// followed by one delete from the table.
		assertEquals(Arrays.asList(temp, delete), delete("DELETE FROM cat.sch.Cars WHERE a = 1", "BatchOperationMode", "General"));
		// The BULK_DELETE hint yields the same two-step plan even without a WHERE clause; after
		// these two calls the loader has run twice.
		assertEquals(Arrays.asList(temp, delete), delete("/*+ BULK_DELETE */ DELETE FROM cat.sch.Cars"));
		assertEquals(2, loads);
		// With BatchSize 2, the three loaded rows split into batches of 2 and 1, so two delete
		// statements are planned.
		assertEquals(Arrays.asList(delete, delete), delete("DELETE FROM cat.sch.Cars WHERE a = 1", "BatchSize", "2"));
		assertEquals(Arrays.asList(delete), delete("DELETE FROM cat.sch.Cars", "SupportDeleteAll", "true"));
		// Only one of the two calls since the last count invoked the loader, raising the count
		// from 2 to 3.
		assertEquals(3, loads);
		// Setting DeleteOptimizationBehavior to None plans nothing, so the slot-16 check in the
		// helper expects null.
		assertEquals(Arrays.asList(), delete("DELETE FROM cat.sch.Cars", "DeleteOptimizationBehavior", "None"));

		AzureTableDelete command = new AzureTableDelete();
		// A loader returning an empty list still yields an entity list, and reading it twice must
		// return the same instance.
		command.execute(new CommandRequest("DELETE FROM Cars WHERE a = 1"), loading((services, parameters, criteria) -> new ItemList<EntityRow>()));
		ItemList<EntityRow> once = command.getEntityList();
		assertSame(once, command.getEntityList());
	}

	/**
	 * Builds a context with no connection settings and the given loader.
	 */
	static OperationContext loading(EntityLoader loader)
	{
		OperationContext context = context();
		context.set(EntityLoader.class.getName(), loader);
		return context;
	}

	@Test
	void stripsEntityQueryNamespaces() throws Exception
	{
		CommandRequest query = new CommandRequest("SELECT [odata:id], [x:name] AS [x:n], Make FROM Cars");
		// The entity query drops each prefix up to the colon: the alias x:n becomes n, odata:id
		// becomes id, and Make passes through.
		assertEquals(Arrays.asList("id", "n", "Make"), new AzureEntityQuery().run(query, context()).getColumnNames());
		// An anonymous query command with an empty initialize keeps the raw names, giving the
		// baseline for comparison.
		QueryCommand plain = new QueryCommand()
		{
			@Override
			public void initialize()
			{
			}
		};
		assertEquals(Arrays.asList("odata:id", "x:n", "Make"), plain.run(query, context()).getColumnNames());
	}

	/**
	 * Statement stub whose flags and update count both equal its name length; it logs runs and
	 * closes, and close throws when the name starts with "bad".
	 */
	static class Probe extends StatementBase
	{
		final List<String> log;
		final String name;

		Probe(String name, List<String> log)
		{
			this.name = name;
			this.log = log;
			flags = name.length();
			// Initialized with a null connection and logger, with the command text built from the
			// name.
			initialize(null, new CommandRequest("SELECT " + name), new Item(), null);
		}

		@Override
		public QueryResult executeQuery()
		{
			log.add("run " + name);
			return new ResultBuilder(null, null).withUpdateCount(name.length()).build();
		}

		@Override
		public void close() throws Exception
		{
			log.add("close " + name);
			if (name.startsWith("bad"))
				throw new Exception(name);
		}
	}

	@Test
	void stepsThroughStatements() throws Exception
	{
		List<String> log = new ArrayList<String>();
		// Name lengths 1, 4 and 5 give the flags and update counts; the last two probes fail on
		// close.
		StatementBase[] statements = { new Probe("a", log), new Probe("bad1", log), new Probe("bad22", log) };
		MultiStatement multi = new MultiStatement(null, statements);
		assertSame(statements[0], multi.current());
		// Executing the first probe reports its update count, which is the length of "a".
		assertEquals(1, multi.execute(new ExecutionContext()).getUpdateCount());
		assertTrue(multi.next());
		// After next, the command and parameters come from the second probe.
		assertSame(statements[1].getCommand(), multi.getCommand());
		assertSame(statements[1].getParameters(), multi.getParameters());
		MultiStatementResult result = (MultiStatementResult) multi.execute(new ExecutionContext());
		// Update count 4 is the length of "bad1", and more results are still reported.
		assertEquals(4, result.getUpdateCount());
		assertTrue(result.getMoreResults());
		// After this point, next returns false, no command is current, and executing again fails
		// with a DataException.
		assertFalse(multi.next());
		assertNull(multi.getCommand());
		assertEquals("No statement to execute.", assertThrows(DataException.class, () -> multi.execute(new ExecutionContext())).getMessage());
		// 1 | 4 | 5 evaluates to 5, the bitwise OR of the three probes' flags.
		assertEquals(1 | 4 | 5, multi.getFlags());
		// Close closes every statement even when some throw, and surfaces the first failure, from
		// bad1, although bad22 also throws.
		assertEquals("bad1", assertThrows(Exception.class, multi::close).getMessage());
		// The third probe was never run but was still closed.
		assertEquals(Arrays.asList("run a", "run bad1", "close a", "close bad1", "close bad22"), log);
	}

	/**
	 * Runs a command through an ignorable statement on a fresh connection and returns its result.
	 */
	static QueryResult ignore(CommandRequest command, CommandLogger logger) throws Exception
	{
		IgnorableQueryStatement statement = new IgnorableQueryStatement();
		statement.initialize(new DriverConnection(), command, new Item(), logger);
		return statement.executeQuery();
	}

	@Test
	void ignoresQueries() throws Exception
	{
		CommandLogger logger = new CommandLogger(0);
		QueryMetadata metadata = new CommandRequest("SELECT x, y FROM t").getMetadata();
		// Overrides getMetadata so the star query reports the explicit two-column metadata.
		CommandRequest select = new CommandRequest("SELECT * FROM t")
		{
			@Override
			public QueryMetadata getMetadata()
			{
				return metadata;
			}
		};
		assertEquals(0, ignore(select, logger).getUpdateCount());
		// The ignored statement puts the metadata's own column list, the same instance, onto the
		// command's target.
		assertSame(metadata.getColumns(), select.getTarget().getColumns());
		// Each ignored query is logged with its text in quotes, followed by a reason, which is
		// empty here.
		assertEquals(Arrays.asList("QUERY: Query Ignored: \"SET x = 1\". "), logIgnored(new CommandRequest("SET x = 1")));

		// A trailing LIMIT is reported as the reason after the quoted text.
		assertEquals(Arrays.asList("QUERY: Query Ignored: \"SELECT a, b FROM t LIMIT 5\". Unexpected 'LIMIT' after the statement."), logIgnored(new CommandRequest("SELECT a, b FROM t LIMIT 5")));
		CommandRequest failing = new CommandRequest("SELECT a FROM t")
		{
			@Override
			public QueryMetadata getMetadata() throws ScriptException
			{
				// A failure while reading metadata must propagate from executeQuery as a
				// ScriptException.
				throw new ScriptException("Auth", "no metadata");
			}
		};
		assertThrows(ScriptException.class, () -> ignore(failing, logger));
	}

	static List<String> logIgnored(CommandRequest command) throws Exception
	{
		// A fresh logger per call keeps the returned lines limited to this query.
		CommandLogger logger = new CommandLogger(0);
		assertEquals(0, ignore(command, logger).getUpdateCount());
		return logger.getLines();
	}

	/**
	 * Credential link that records each reset into a shared list and throws only on the first
	 * recorded reset.
	 */
	static class Link extends LinkNode implements CredentialLink
	{
		final List<String> reset;

		Link(LinkNode next, List<String> reset)
		{
			super(next);
			this.reset = reset;
		}

		@Override
		public void resetCredentials() throws Exception
		{
			reset.add("link");
			// Size 1 means this is the first entry in the shared list, so only the first reset
			// across the whole test fails.
			if (reset.size() == 1)
				throw new Exception("expired");
		}
	}

	@Test
	void resetsCredentials() throws Exception
	{
		DriverConnection connection = new DriverConnection();
		connection.set("AuthScheme", "AzureAD");
		connection.set("OAuthAccessToken", "a");
		connection.set("OAuthRefreshToken", "r");
		CommandRequest command = new CommandRequest("RESET");
		command.getOptions().set("reset", "true");
		ExecutionContext context = new ExecutionContext();
		context.logger = new CommandLogger(2);
		List<String> reset = new ArrayList<String>();
		ResetCredentialsAction action = new ResetCredentialsAction();
		// The chain is Link, then a plain LinkNode, then Link, and both links share one reset
		// list.
		action.initialize(command, connection, context, new Link(new LinkNode(new Link(null, reset)), reset));
		// The reset option clears the access token but keeps the refresh token, and execute
		// reports code 0.
		assertEquals(0, action.execute().getCode());
		assertNull(connection.get("OAuthAccessToken"));
		assertEquals("r", connection.get("OAuthRefreshToken"));

		// Adding clear with the CREDENTIALS scope also removes the refresh token.
		command.getOptions().set("clear", "true");
		command.getOptions().set("scope", "CREDENTIALS");
		connection.set("OAuthAccessToken", "b");
		assertEquals(0, action.execute().getCode());
		assertNull(connection.get("OAuthRefreshToken"));
		// Exactly two resets were recorded across both executions.
		assertEquals(Arrays.asList("link", "link"), reset);
		// The one failing reset is logged as a general line with its message rather than thrown,
		// since both executions returned 0.
		assertEquals(Arrays.asList("GENERAL: Parameter: ResetOAuth failed. Error:expired"), context.logger.getLines());
	}

	@Test
	void castsColumns() throws Exception
	{
		ColumnInfo column = new ColumnInfo();
		// Binary-to-character casting decodes the bytes as UTF-8, so the non-ASCII character
		// survives.
		assertEquals("hé", ColumnCastFactory.castFor(Types.VARBINARY, Types.VARCHAR, column).cast("hé".getBytes("UTF-8"), column));
		// Type pairs without a dedicated cast share the default cast instance.
		assertSame(ColumnCastFactory.defaultCast, ColumnCastFactory.castFor(Types.VARBINARY, Types.INTEGER, column));
		assertSame(ColumnCastFactory.defaultCast, ColumnCastFactory.castFor(Types.VARCHAR, Types.VARCHAR, column));

		java.sql.Date date = java.sql.Date.valueOf("2024-03-05");
		// Without a format the date prints as year-month-day; a pattern reorders day and month,
		// wrapped values are unwrapped, and null stays null.
		assertEquals("2024-03-05", new DateValueCast().cast(date, column));
		column.dateFormat = "dd/MM/yyyy";
		assertEquals("05/03/2024", new DateValueCast().cast(date, column));
		assertEquals("05/03/2024", new DateValueCast().cast(new DateTimeValue(date), column));
		assertNull(new DateValueCast().cast(null, column));
		// The "r" format yields an English GMT string even with a German locale.
		column.dateFormat = "r";
		column.locale = java.util.Locale.GERMAN;
		assertEquals("Thu, 01 Jan 1970 00:00:00 GMT", new DateValueCast().cast(new java.sql.Date(0), column));
		// An unsupported input type fails with a message naming its Java class.
		assertTrue(assertThrows(RsbException.class, () -> new DateValueCast().cast("x", column)).getMessage().contains("java.lang.String"));
	}

	@Test
	void describesCsvDialect()
	{
		// Driver class names are matched regardless of case, while null and unrelated drivers are
		// rejected.
		assertTrue(CsvDialect.isCsvDriver("cdata.jdbc.csv.CSVDriver"));
		assertTrue(CsvDialect.isCsvDriver("org.example.MyCsvDriver"));
		assertFalse(CsvDialect.isCsvDriver(null));
		assertFalse(CsvDialect.isCsvDriver("org.h2.Driver"));
		CsvDialect dialect = new CsvDialect(new DriverConnection());
		assertTrue(dialect.getCapabilities().customOperations);
		// The dialect advertises custom operations limited to these five, in this order.
		assertEquals(Arrays.asList("CREATE", "DROP", "ALTER", "INSERT", "BULKINSERT"), Arrays.asList(dialect.getCapabilities().operations));
		assertEquals("CDataCSV", dialect.getProviderName());
	}
}
