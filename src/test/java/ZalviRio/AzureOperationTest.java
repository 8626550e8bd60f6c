/*
 * Runs AzureTableProcessor against the local table emulator, and its OAuth operations against a
 * local token endpoint. context and run feed a connection plus name/value inputs to the processor
 * and return the rows it adds. read fetches the service's JSON directly with its own SAS, so each
 * effect is checked without going through the processor. entity builds the inputs for
 * azureCreateEntity.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class AzureOperationTest
{
	@BeforeAll
	static void startAzurite() throws Exception
	{
		Azurite.start();
	}

	static OperationContext context(DriverConnection connection, String... inputs)
	{
		OperationContext context = new OperationContext();
		context.set("connection", connection);
		// Inputs are a flat name, value, name, value list. An odd count fails on inputs[i + 1].
		for (int i = 0; i < inputs.length; i += 2)
			context.getSettings().set(inputs[i], inputs[i + 1]);
		return context;
	}

	static List<Item> run(DriverConnection connection, String... inputs) throws Exception
	{
		OperationContext context = context(connection, inputs);
		new AzureTableProcessor().execute(context);
		return context.getRows();
	}

	static JSONObject read(String path) throws Exception
	{
		RequestOptions request = new RequestOptions();
		request.set("url", "http://127.0.0.1:10002/devstoreaccount1/" + path);
		// A full-permission SAS sent as extra URL parameters, independent of the connection under
		// test.
		request.set("customurlparams", Azurite.sas("rwdlacu"));
		HttpRequest http = new HttpRequest(request, null);
		// Asks for JSON so the body parses as a JSONObject.
		http.setAccept("application/json");
		return new JSONObject(http.send());
	}

	static String[] entity(String table, String names, String types, String values)
	{
		// Partition p and row key 1 are fixed, so each entity reads back at
		// (PartitionKey='p',RowKey='1'). Index 7 holds the row key value. Names, types and values
		// are comma lists matched by position.
		return new String[] { "Operation", "azureCreateEntity", "TableName", table, "PartitionKey", "p", "RowKey", "1", "PropertyName", names, "PropertyType", types, "PropertyValue", values };
	}

	@Test
	void createsAndDropsTablesAndEntities() throws Exception
	{
		// The same steps run once with a path-style SAS connection and once with a host-style key
		// connection. The Backend value goes into the table names so the two passes use different
		// tables.
		for (DriverConnection connection : new DriverConnection[] { Azurite.sasConnection("rwdlacu"), Azurite.keyConnection() })
		{
			String cars = Azurite.table("Cars" + connection.get("Backend"));
			assertEquals("true", run(connection, "Operation", "azureCreateTable", "Table", cars).get(0).get("success"));
			assertTrue(read("Tables").toString().contains("\"" + cars + "\""));
			// The second create names the same table through the TableName input. The service's
			// refusal text reaches the OperationException message.
			OperationException exists = assertThrows(OperationException.class, () -> run(connection, "Operation", "azureCreateTable", "TableName", cars));
			assertTrue(exists.getMessage().contains("The table specified already exists."), exists.getMessage());
			// Holds only when the connection counted two CreateTable operations: the successful
			// one and the refused one.
			assertEquals(1, connection.getOperationCount("CreateTable") - 1);

			// The quoted a, b stays one value, giving three names, three types and three values.
			// One call yields exactly one row.
			List<Item> outputs = run(connection, entity(cars, "Make,Year,Note", "string,integer,string", "VW,1999,\"a, b\""));
			assertEquals("true", outputs.get(0).get("success"));
			assertEquals(1, outputs.size());
			JSONObject car = read(cars + "(PartitionKey='p',RowKey='1')");
			// The integer type comes back as a JSON number.
			assertEquals(1999, car.get("Year"));
			assertEquals("a, b", car.get("Note"));
			assertEquals("VW", car.get("Make"));

			String fresh = Azurite.table("Fresh" + connection.get("Backend"));
			// This table was never created beforehand, yet the entity is stored, as the read below
			// shows.
			run(connection, entity(fresh, "Big,When", "long,datetime", "12345678901,2020-01-01T00:00:00Z"));
			JSONObject made = read(fresh + "(PartitionKey='p',RowKey='1')");
			// A long comes back as a string carrying an Edm.Int64 type annotation, unlike the
			// integer Year above.
			assertEquals("Edm.Int64", made.get("Big@odata.type"));
			assertEquals("12345678901", made.get("Big"));

			assertEquals("true", run(connection, "Operation", "azureDropTable", "TableName", cars).get(0).get("success"));
			// After the drop, the table listing no longer names the table.
			assertFalse(read("Tables").toString().contains("\"" + cars + "\""));
		}
	}

	@Test
	void checksInputs() throws Exception
	{
		DriverConnection connection = Azurite.sasConnection("rwdlacu");
		// The unknown type text is refused, and the message lists the eligible type names.
		assertTrue(assertThrows(OperationException.class, () -> run(connection, entity("T", "a", "text", "1"))).getMessage()
			.startsWith("The operation azureCreateEntity expects one of the following as a value for the attribute PropertyType. The eligible values are: string, integer"));
		// Three names and types against two values: a count mismatch.
		assertEquals("Property name, type, and value counts do not match.", assertThrows(OperationException.class, () -> run(connection, entity("T", "a,b,c", "string,string,string", "1,2"))).getMessage());
		String[] noRowKey = entity("T", "a", "string", "1");
		// Blanks the RowKey value, index 7 in the entity array.
		noRowKey[7] = "";
		assertEquals("The row key must be specified.", assertThrows(OperationException.class, () -> run(connection, noRowKey)).getMessage());
		List<String> values = new java.util.ArrayList<String>();
		// The quotes around b are removed, and the single line ends one row, so the handler sees
		// a, b, then the / marker.
		new CsvReader(new RowHandler() { public void addValue(String v) { values.add(v); } public void endRow() { values.add("/"); } }, ',').parse("a,\"b\"");
		assertEquals(java.util.Arrays.asList("a", "b", "/"), values);
		// An unquoted line break would make two rows out of one value.
		assertEquals("Multiple rows detected; the paragraph must be enclosed in quotation marks.", assertThrows(OperationException.class, () -> run(connection, entity("T", "a", "string", "x\ny"))).getMessage());
		assertEquals("Unsupported operation: nope.", assertThrows(OperationException.class, () -> run(connection, "Operation", "nope", "Table", "T")).getMessage());
		assertEquals("No table specified.", assertThrows(OperationException.class, () -> run(connection, "Operation", "azureDropTable")).getMessage());
		assertEquals("An operation was not specified", assertThrows(OperationException.class, () -> run(connection, "Table", "T")).getMessage());
	}

	@Test
	void getsOAuthUrlAndTokens() throws Exception
	{
		DriverConnection connection = new DriverConnection();
		// The URL is built without a request, so an empty connection suffices. The space in the
		// client id becomes + and the callback is percent-encoded.
		String url = run(connection, "Operation", "GetOAuthAuthorizationUrl", "OAuthClientId", "my client", "CallbackURL", "http://localhost:33333/back").get(0).get("URL");
		assertEquals("https://login.microsoftonline.com/common/oauth2/authorize?response_type=code&client_id=my+client&redirect_uri=http%3A%2F%2Flocalhost%3A33333%2Fback&resource=https%3A%2F%2Fstorage.azure.com%2F", url);

		// The endpoint is closed by try-with-resources. issued maps each code or refresh token to
		// the access token it handed out.
		try (TokenEndpoint endpoint = new TokenEndpoint())
		{
			Item token = run(connection, "Operation", "GetOAuthAccessToken", "OAuthAccessTokenURL", endpoint.getUrl(), "OAuthVerifier", "code1", "OAuthClientId", "c").get(0);
			assertEquals(endpoint.issued.get("code1"), token.get("OAuthAccessToken"));
			assertEquals("3599", token.get("ExpiresIn"));
			// The refresh token from the first answer is exchanged for a new access token.
			Item refreshed = run(connection, "Operation", "RefreshOAuthAccessToken", "OAuthAccessTokenURL", endpoint.getUrl(), "OAuthRefreshToken", token.get("OAuthRefreshToken")).get(0);
			assertEquals(endpoint.issued.get(token.get("OAuthRefreshToken")), refreshed.get("OAuthAccessToken"));
			// Without a verifier the endpoint answers invalid_grant, which surfaces as an
			// HttpException rather than an OperationException.
			assertTrue(assertThrows(HttpException.class, () -> run(connection, "Operation", "GetOAuthAccessToken", "OAuthAccessTokenURL", endpoint.getUrl())).getMessage().contains("invalid_grant"));
		}
	}
}
