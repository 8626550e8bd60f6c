/*
 * Checks how table service requests are prepared from a query context. It covers URLs for each
 * backend and environment, shared-key signing, SAS and bearer authentication, entity addressing by
 * PartitionKey and RowKey, and the choice of API version. Each context holds a driver connection
 * built from name/value pairs and an optional parsed query. Helpers read headers back from the
 * request's indexed header:name and header:value entries and recompute the expected signature.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TableRequestTest
{
	/**
	 * Base64 form of the raw key bytes; assertSigned signs with those same raw bytes.
	 */
	static final String KEY = Strings.toBase64("secret".getBytes());

	static QueryContext context(String sql, String... properties) throws Exception
	{
		DriverConnection connection = new DriverConnection();
		for (int i = 0; i < properties.length; i += 2)
			connection.set(properties[i], properties[i + 1]);
		QueryContext context = new QueryContext();
		context.set("connection", connection);
		context.set("query", sql == null ? null : new ParsedQuery(sql));
		return context;
	}

	static RequestOptions prepare(QueryContext context, String path, String method) throws Exception
	{
		RequestOptions request = new RequestOptions();
		// The last argument is the API version sent in the version header.
		TableRequestBuilder.prepareRequest(context, request, path, method, "2014-02-14");
		return request;
	}

	static String header(RequestOptions request, String name)
	{
		// Header entries are numbered from 1, with names and values stored under matching indexes.
		for (int i = 1; i <= request.getCount("header:name"); i++)
			if (request.get("header:name#" + i).equals(name))
				return request.get("header:value#" + i);
		return null;
	}

	static void assertSigned(RequestOptions request, String toSign) throws Exception
	{
		String date = header(request, "x-ms-date");
		// The date header must follow the day, date, time and GMT layout of HTTP dates.
		assertTrue(date.matches("\\w{3}, \\d\\d \\w{3} \\d{4} \\d\\d:\\d\\d:\\d\\d GMT"), date);
		assertEquals("2014-02-14", header(request, "x-ms-version"));
		// The DATE placeholder is replaced with the actual header value before signing, because
		// the date is only set when the request is prepared.
		String signature = Strings.toBase64(Hmac.sign(toSign.replace("DATE", date).getBytes(), "secret".getBytes()));
		assertEquals("SharedKey acct:" + signature, header(request, "Authorization"));
	}

	@Test
	void signsWithSharedKey() throws Exception
	{
		RequestOptions request = prepare(context(null, "Account", "acct", "AccessKey", KEY), "Tables", "POST");
		// The string to sign holds the method, an empty content MD5, the content type, the date
		// and the canonical resource.
		assertSigned(request, "POST\n\napplication/json\nDATE\n/acct/Tables");
		assertEquals("https://acct.table.core.windows.net/Tables", request.get("url"));

		request = prepare(context("SELECT * FROM Cars WHERE PartitionKey='p' AND RowKey='1'", "Account", "acct", "AccessKey", KEY), "Cars", "GET");
		// For a point query, the resource gains the entity key taken from the WHERE clause, and
		// GET has no content type.
		assertSigned(request, "GET\n\n\nDATE\n/acct/Cars(PartitionKey='p',RowKey='1')");
		assertEquals("application/json", header(request, "Accept"));
	}

	@Test
	void addsSasAndBearer() throws Exception
	{
		QueryContext context = context(null, "Account", "acct", "SharedAccessSignature", "?sv=2019-02-02&sig=x");
		RequestOptions request = new RequestOptions();
		request.set("customurlparams", "a=1");
		TableRequestBuilder.prepareRequest(context, request, "Tables", "GET", "2019-02-02");
		// The SAS token loses its leading ? and is appended after the existing custom parameters
		// with &, and no Authorization header is added.
		assertEquals("a=1&sv=2019-02-02&sig=x", request.get("customurlparams"));
		assertNull(header(request, "Authorization"));
		assertEquals("https://acct.table.core.windows.net/Tables?a=1&sv=2019-02-02&sig=x", RequestUris.getUri(request));

		request = prepare(context(null, "Account", "acct", "AuthScheme", "AzureAD", "OAuthAccessToken", "tok"), "Tables", "GET");
		// The OAuth scheme sends the access token as a bearer credential, while the version header
		// still uses the value passed in.
		assertEquals("Bearer tok", request.get("authentication"));
		assertEquals("2014-02-14", header(request, "x-ms-version"));
	}

	@Test
	void buildsServiceUrls() throws Exception
	{
		assertEquals("https://acct.table.cosmosdb.azure.com/", url("Backend", "CosmosDB"));
		assertEquals("https://acct.table.core.chinacloudapi.cn/", url("AzureEnvironment", "China"));
		assertEquals("https://acct.table.core.usgovcloudapi.net/", url("AzureEnvironment", "USGovt"));
		assertEquals("http://acct.table.core.windows.net/", url("UseSSL", "false"));
		// The stack backend takes the account as host and port, and the emulator takes the account
		// as the full base URL; each result ends with a slash.
		assertEquals("https://acct.local:8443/", prepare(context(null, "Account", "acct.local:8443", "Backend", "AzureStack"), null, "GET").get("url"));
		assertEquals("http://127.0.0.1:10002/acct/", prepare(context(null, "Account", "http://127.0.0.1:10002/acct", "Backend", "Emulator"), null, "GET").get("url"));
	}

	static String url(String name, String value) throws Exception
	{
		return prepare(context(null, "Account", "acct", name, value), null, "GET").get("url");
	}

	@Test
	void addressesEntitiesByKey() throws Exception
	{
		RequestOptions update = prepare(context("UPDATE Cars SET Make = 'VW' WHERE RowKey = '1' AND PartitionKey = 'p'", "Account", "acct", "AccessKey", KEY), "Cars", "PATCH");
		// A PATCH update goes out as MERGE against the entity URL, and the signature uses POST.
		assertEquals("MERGE", update.get("httpmethod"));
		// Keys appear PartitionKey first, even when the WHERE clause lists RowKey first.
		assertEquals("https://acct.table.core.windows.net/Cars(PartitionKey='p',RowKey='1')", update.get("id"));
		assertSigned(update, "POST\n\napplication/json\nDATE\n/acct/Cars(PartitionKey='p',RowKey='1')");

		RequestOptions delete = prepare(context("DELETE FROM Cars WHERE PartitionKey = 'p' AND RowKey = '1'", "Account", "acct"), "Cars", "GET");
		// A DELETE query sets the DELETE method regardless of the method passed to prepareRequest.
		assertEquals("DELETE", delete.get("httpmethod"));
		assertEquals("https://acct.table.core.windows.net/Cars(PartitionKey='p',RowKey='1')", delete.get("id"));

		// An insert naming both keys is accepted.
		prepare(context("INSERT INTO Cars (PartitionKey, RowKey, Make) VALUES ('p', '1', 'VW')", "Account", "acct"), "Cars", "POST");
		assertEquals("Both a PartitionKey and RowKey must be set to update a record in the table.", assertThrows(ScriptException.class, () -> prepare(context("UPDATE Cars SET a = 1 WHERE PartitionKey = 'p'", "Account", "acct"), "Cars", "GET")).getMessage());
		// Keys joined by OR do not count as set, so the delete is rejected.
		assertEquals("Both a PartitionKey and RowKey must be set to delete a record from the table.", assertThrows(ScriptException.class, () -> prepare(context("DELETE FROM Cars WHERE RowKey = '1' OR PartitionKey = 'p'", "Account", "acct"), "Cars", "GET")).getMessage());
		assertEquals("Both a PartitionKey and RowKey must be set to insert a new record into the table.", assertThrows(ScriptException.class, () -> prepare(context("INSERT INTO Cars (PartitionKey, Make) VALUES ('p', 'VW')", "Account", "acct"), "Cars", "GET")).getMessage());
	}

	@Test
	void choosesApiVersion() throws Exception
	{
		// The version depends on the authentication: shared key, OAuth and the CosmosDB backend
		// each have their own, and a SAS token supplies its sv value.
		assertEquals("2014-02-14", TableRequestBuilder.getApiVersion(context(null, "AccessKey", KEY)));
		assertEquals("2017-11-09", TableRequestBuilder.getApiVersion(context(null, "AuthScheme", "AzureAD")));
		assertEquals("2018-03-28", TableRequestBuilder.getApiVersion(context(null, "SharedAccessSignature", "?sp=r&sv=2018-03-28&sig=x")));
		assertEquals("2019-02-02", TableRequestBuilder.getApiVersion(context(null, "Backend", "CosmosDB", "AccessKey", KEY)));
	}
}
