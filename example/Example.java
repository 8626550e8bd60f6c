/*
 * Signs a shared access signature for the local emulator account, connects with it, then runs
 * create-table, two entity inserts, a table listing and a drop-table, in that order. Each
 * operation except the listing goes through run, which copies name/value pairs into a fresh
 * OperationContext that shares the one connection, and prints that operation's output rows.
 */
import ZalviRio.*;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Creates a table in the azurite emulator, inserts two entities, lists the account's tables and drops the table.
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		String key = "Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==";
		// The fields are joined by newlines in a fixed order and must equal the sp, ss, srt, se,
		// spr and sv values sent in the query below; the empty lines are the unused start time and
		// IP range.
		String toSign = "devstoreaccount1\nrwdlacu\nt\nsco\n\n2030-01-01T00:00:00Z\n\nhttps,http\n2019-02-02\n";
		String sig = Strings.toBase64(Hmac.sign(toSign.getBytes(StandardCharsets.UTF_8), Strings.fromBase64(key)));

		DriverConnection connection = new DriverConnection();
		connection.set("Account", "http://127.0.0.1:10002/devstoreaccount1");
		connection.set("Backend", "Emulator");
		// sig is URL-encoded because base64 text can hold +, / and =, which change meaning in a
		// query string.
		connection.set("SharedAccessSignature", "sv=2019-02-02&ss=t&srt=sco&sp=rwdlacu&se=2030-01-01T00%3A00%3A00Z&spr=https%2Chttp&sig=" + URLEncoder.encode(sig, StandardCharsets.UTF_8));

		run(connection, "Operation", "azureCreateTable", "TableName", "Cars");
		run(connection, "Operation", "azureCreateEntity", "TableName", "Cars", "PartitionKey", "vw", "RowKey", "1",
			"PropertyName", "Model,Year", "PropertyType", "string,integer", "PropertyValue", "Golf,1999");
		run(connection, "Operation", "azureCreateEntity", "TableName", "Cars", "PartitionKey", "vw", "RowKey", "2",
			"PropertyName", "Model,Year", "PropertyType", "string,integer", "PropertyValue", "Polo,2004");

		// The listing goes through a RequestContext rather than run, and each row it gives carries
		// TableName and href columns.
		RequestContext request = new RequestContext();
		request.set("connection", connection);
		new TablesEntitySetReader().onRequest(request);
		for (Item row : request.getRows())
			System.out.println("table " + row.get("TableName") + " at " + row.get("href"));
		run(connection, "Operation", "azureDropTable", "TableName", "Cars");
	}

	static void run(DriverConnection connection, String... inputs) throws Exception
	{
		OperationContext context = new OperationContext();
		context.set("connection", connection);
		// Inputs are read as name/value pairs, so an odd count throws
		// ArrayIndexOutOfBoundsException; inputs[1] labels the output because every call passes
		// Operation first.
		for (int i = 0; i < inputs.length; i += 2)
			context.getSettings().set(inputs[i], inputs[i + 1]);
		new AzureTableProcessor().execute(context);
		for (Item output : context.getRows())
			System.out.print(inputs[1] + ": " + output);
	}
}
