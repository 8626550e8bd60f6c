package ZalviRio;

import java.io.File;
import java.net.Socket;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * The azurite table emulator for the tests: installed with npm (azurite@3.37.0) into
 * target/azurite and started on 127.0.0.1:10002 with in-memory storage, once per run.
 */
final class Azurite
{
	static final String ACCOUNT = "devstoreaccount1";
	static final String KEY = "Eby8vdM02xNOcqFlqUwJPLlmEtlCDXJ1OUzFT50uSRZ6IFsuFq2UVErCz4I6tq/K1SZFPTOtr/KBHBeksoGMGw==";

	/**
	 * A table name of this run, as the emulator may be one that an earlier run left with its tables.
	 */
	static String table(String name)
	{
		return name + RUN;
	}

	/**
	 * This keeps the last eight digits of the millisecond clock: 1234567890123 gives 67890123.
	 */
	static final String RUN = Long.toString(System.currentTimeMillis() % 100000000);

	static synchronized void start() throws Exception
	{
		// A listener already on the port is reused, so the emulator starts at most once per run.
		if (listening())
			return;

		File dir = new File("target/azurite");
		File bin = new File(dir, "node_modules/.bin/azurite-table");

		dir.mkdirs();

		// npm runs only when the binary is missing, and its output goes to npm.log.
		if (!bin.exists() && new ProcessBuilder("npm", "install", "--no-save", "--no-audit", "--no-fund", "--prefix", dir.getPath(), "azurite@3.37.0")
			.redirectErrorStream(true).redirectOutput(new File(dir, "npm.log")).start().waitFor() != 0)
			throw new IllegalStateException("npm could not install azurite");

		Process process = new ProcessBuilder(bin.getPath(), "--tableHost", "127.0.0.1", "--tablePort", "10002", "--inMemoryPersistence")
			.redirectErrorStream(true).redirectOutput(new File(dir, "azurite.log")).start();
		// The hook stops the emulator when the JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));

		// It waits at most 150 × 200 ms = 30 s, then returns even if nothing is listening yet.
		for (int i = 0; i < 150 && !listening(); i++)
			Thread.sleep(200);
	}

	static boolean listening()
	{
		try (Socket socket = new Socket("127.0.0.1", 10002))
		{
			return true;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	/**
	 * An account SAS for the table service with the given permissions.
	 */
	static String sas(String permissions) throws Exception
	{
		// The field order and values must match the parameters in the returned query, or the
		// signature is refused.
		String toSign = ACCOUNT + "\n" + permissions + "\nt\nsco\n\n2030-01-01T00:00:00Z\n\nhttps,http\n2019-02-02\n";
		String sig = Strings.toBase64(Hmac.sign(Strings.getUtf8Bytes(toSign), Strings.fromBase64(KEY)));
		// The Base64 signature may contain + / =, so it is URL-encoded.
		return "sv=2019-02-02&ss=t&srt=sco&sp=" + permissions + "&se=2030-01-01T00%3A00%3A00Z&spr=https%2Chttp&sig=" + URLEncoder.encode(sig, StandardCharsets.UTF_8);
	}

	/**
	 * The path-style emulator URL with a SAS.
	 */
	static DriverConnection sasConnection(String permissions) throws Exception
	{
		DriverConnection connection = new DriverConnection();
		connection.set("Account", "http://127.0.0.1:10002/" + ACCOUNT);
		connection.set("Backend", "Emulator");
		connection.set("SharedAccessSignature", sas(permissions));
		return connection;
	}

	/**
	 * The host-style URL with the account key (SharedKey).
	 */
	static DriverConnection keyConnection()
	{
		DriverConnection connection = new DriverConnection();
		connection.set("Account", ACCOUNT + ".localhost:10002");
		connection.set("Backend", "AzureStack");
		connection.set("UseSSL", "false");
		connection.set("AccessKey", KEY);
		return connection;
	}
}
