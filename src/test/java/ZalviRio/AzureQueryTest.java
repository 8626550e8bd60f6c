/*
 * Checks table listing through TablesEntitySetReader and column discovery through AzureTableQuery.
 * Some tests use the emulator; others use a local HttpServer whose canned pages let them assert
 * the exact paging requests. post writes JSON to the emulator with its own SAS. tables reduces
 * each listed row to name, href and other:TableHref. describe renders columns as name:type with
 * key, fixed and ro flags.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

class AzureQueryTest
{
	@BeforeAll
	static void startAzurite() throws Exception
	{
		Azurite.start();
	}

	static void post(String path, String json) throws Exception
	{
		RequestOptions request = new RequestOptions();
		request.set("url", "http://127.0.0.1:10002/devstoreaccount1/" + path);
		request.set("customurlparams", Azurite.sas("rwdlacu"));
		// The header:name and header:value pair adds an Accept header asking for JSON.
		request.set("header:name", "Accept");
		request.set("header:value", "application/json");
		HttpRequest http = new HttpRequest(request, null);
		http.setBody(json);
		http.send();
	}

	static List<String> tables(DriverConnection connection) throws Exception
	{
		RequestContext request = new RequestContext();
		request.set("connection", connection);
		new TablesEntitySetReader().onRequest(request);
		List<String> names = new ArrayList<String>();
		for (Item row : request.getRows())
			names.add(row.get("TableName") + " " + row.get("href") + " " + row.get("other:TableHref"));
		return names;
	}

	@Test
	void listsTables() throws Exception
	{
		String a = Azurite.table("ListA"), b = Azurite.table("ListB"), c = Azurite.table("ListC");
		for (String table : new String[] { a, b, c })
			post("Tables", "{\"TableName\":\"" + table + "\"}");
		List<String> sas = tables(Azurite.sasConnection("rwdlacu"));
		// A path-style SAS connection gives an href of the account path plus the table, and no
		// TableHref.
		assertTrue(sas.contains(a + " http://127.0.0.1:10002/devstoreaccount1/" + a + " null"), sas.toString());
		assertTrue(sas.contains(c + " http://127.0.0.1:10002/devstoreaccount1/" + c + " null"));
		// The host-style key connection puts the account in the host of the href.
		assertTrue(tables(Azurite.keyConnection()).contains(b + " http://devstoreaccount1.localhost:10002/" + b + " null"));

		DriverConnection readOnly = Azurite.sasConnection("r");
		// A read-only SAS cannot list tables, and the error points to the Tables property.
		assertEquals("The request was not authorized. You may need to set the Tables connection property.", assertThrows(ApiException.class, () -> tables(readOnly)).getMessage());
		readOnly.set("Tables", "A, B");
		// The same read-only connection now succeeds. Rows come from the property, split at the
		// comma with the space dropped, with href null and the address in other:TableHref.
		assertEquals(Arrays.asList("A null http://127.0.0.1:10002/devstoreaccount1/A", "B null http://127.0.0.1:10002/devstoreaccount1/B"), tables(readOnly));
	}

	static DriverConnection local(HttpServer server)
	{
		DriverConnection connection = new DriverConnection();
		// Host and port of the local server. UseSSL false keeps the requests on plain HTTP.
		connection.set("Account", "127.0.0.1:" + server.getAddress().getPort());
		connection.set("Backend", "AzureStack");
		connection.set("UseSSL", "false");
		connection.set("AccessKey", Azurite.KEY);
		return connection;
	}

	/**
	 * A local server that records each request's path and query and answers 200 with the page's body.
	 */
	static HttpServer serve(List<String> queries, Function<HttpExchange, String> page) throws Exception
	{
		// Port 0 lets the system pick a free port, which local reads back through getAddress.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Recorded before the page is built, so the page function sees a size that already
			// counts the current request: 1 on the first call.
			queries.add(exchange.getRequestURI().toString());
			byte[] body = page.apply(exchange).getBytes();
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	@Test
	void stopsListingTablesAtAnEmptyPage() throws Exception
	{
		List<String> queries = new ArrayList<String>();
		HttpServer server = serve(queries, exchange -> {
			// Only the first answer carries a continuation token. The second returns an empty
			// value list, and a third would return table T3.
			if (queries.size() == 1)
				exchange.getResponseHeaders().add("x-ms-continuation-NextTableName", "N");
			return queries.size() == 2 ? "{\"value\":[]}" : "{\"value\":[{\"TableName\":\"T" + queries.size() + "\"}]}";
		});
		try
		{
			DriverConnection connection = local(server);
			assertEquals(1, tables(connection).size());
			// Exactly two requests are made, and the token travels as the NextTableName query
			// parameter.
			assertEquals(Arrays.asList("/Tables", "/Tables?NextTableName=N"), queries);
		}
		finally
		{
			// Stopped in finally, so the port is released even when an assertion fails.
			server.stop(0);
		}
	}

	static List<ColumnInfo> columns(DriverConnection connection, String table) throws Exception
	{
		ScriptItem item = new ScriptItem();
		item.set("connection", connection);
		// The table to describe is passed as the tablename attribute of the item.
		item.getAttributes().set("tablename", table);
		AzureTableQuery query = new AzureTableQuery();
		query.execute(item);
		return query.getColumns();
	}

	static String describe(List<ColumnInfo> columns)
	{
		StringBuilder sb = new StringBuilder();
		for (ColumnInfo column : columns)
			sb.append(column.name).append(':').append(column.dataType).append(column.key ? ":key" : "").append(column.updatable ? "" : ":fixed").append(column.readOnly ? ":ro" : "").append(' ');
		return sb.toString().trim();
	}

	@Test
	void discoversColumns() throws Exception
	{
		String scan = Azurite.table("Scan");
		post("Tables", "{\"TableName\":\"" + scan + "\"}");
		// Rows 1 to 4 carry typed values, with When marked Edm.DateTime. Row 5 holds only Last.
		for (int i = 1; i <= 4; i++)
			post(scan, "{\"PartitionKey\":\"p\",\"RowKey\":\"" + i + "\",\"Name\":\"n\",\"Count\":" + i + ",\"Price\":2.5,\"Ok\":true,\"When@odata.type\":\"Edm.DateTime\",\"When\":\"2020-01-01T00:00:00Z\"}");
		post(scan, "{\"PartitionKey\":\"p\",\"RowKey\":\"5\",\"Last\":\"x\"}");

		DriverConnection connection = Azurite.sasConnection("rwdlacu");
		// With page size 2 and depth 10, all five rows are scanned over three pages, so Last
		// appears. Key columns and Etag come first, then the rest in alphabetical order: Count,
		// Last, Name, Ok, Price, Timestamp, When.
		connection.set("PageSize", "2");
		connection.set("RowScanDepth", "10");
		assertEquals("PartitionKey:string:key:fixed RowKey:string:key:fixed Etag:string:fixed:ro Count:int Last:string Name:string Ok:bool Price:double Timestamp:datetime:fixed:ro When:datetime", describe(columns(connection, scan)));

		// Depth 3 scans rows 1 to 3 only, so the Last property in row 5 is never seen.
		connection.set("RowScanDepth", "3");
		assertFalse(describe(columns(connection, scan)).contains("Last"));
		// With detection off, the detected types fall back to string.
		connection.set("TypeDetectionScheme", "None");
		assertTrue(describe(columns(connection, scan)).contains("Count:string Name:string Ok:string"));
		connection.set("RowScanDepth", "0");
		assertEquals("RowScanDepth must be greater than 0", assertThrows(DataException.class, () -> columns(connection, scan)).getMessage());
	}

	@Test
	void discoversColumnsFromAtom() throws Exception
	{
		List<String> queries = new ArrayList<String>();
		HttpServer server = serve(queries, exchange -> {
			// A first-page request is told apart by the absence of the NextPartitionKey token.
			boolean first = !exchange.getRequestURI().toString().contains("NextPartitionKey");
			// Atom entries with m and d namespace prefixes. The first page has Age typed
			// Edm.Int32. The second has an untyped Subtype of 12345678901, above the int maximum
			// 2147483647, which is reported as long.
			String body = "<feed xmlns=\"http://www.w3.org/2005/Atom\" xmlns:m=\"m\" xmlns:d=\"d\"><entry><content><m:properties>"
				+ "<d:PartitionKey>p</d:PartitionKey><d:RowKey>1</d:RowKey><d:" + (first ? "Age m:type=\"Edm.Int32\">3</d:Age>" : "Subtype>12345678901</d:Subtype>")
				+ "</m:properties></content></entry></feed>";
			if (first)
			{
				exchange.getResponseHeaders().add("x-ms-continuation-NextPartitionKey", "p");
				// The & in the row key must be percent-encoded when it is sent back.
				exchange.getResponseHeaders().add("x-ms-continuation-NextRowKey", "a&b");
			}
			return body;
		});
		try
		{
			DriverConnection connection = local(server);
			connection.set("PageSize", "1");
			connection.set("RowScanDepth", "5");
			// Etag is listed although neither page carries one; Timestamp is not.
			assertEquals("PartitionKey:string:key:fixed RowKey:string:key:fixed Etag:string:fixed:ro Age:int Subtype:long", describe(columns(connection, "Cars")));
			// PageSize 1 becomes $top=1. The next request adds both continuation tokens, with a&b
			// sent as a%26b.
			assertEquals(Arrays.asList("/Cars?$top=1", "/Cars?$top=1&NextPartitionKey=p&NextRowKey=a%26b"), queries);
		}
		finally
		{
			server.stop(0);
		}
	}
}
