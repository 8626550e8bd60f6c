package ZalviRio;

import java.util.Hashtable;

/**
 * The connection: its properties (Account, AccessKey, SharedAccessSignature, Backend,
 * UseSSL, AzureEnvironment, AuthScheme, OAuthAccessToken, Tables, ...), by any case.
 */
public class DriverConnection extends Item implements ConnectionSettings, ConnectionInfo, ServerConnection
{
	private final Hashtable<String, Integer> operations = new Hashtable<String, Integer>();

	@Override
	public String getProperty(String name)
	{
		return get(name);
	}

	public String getSchema()
	{
		return get("schema");
	}

	public String getCatalog()
	{
		return get("catalog");
	}

	/**
	 * Counts the operations run on the connection, by name.
	 */
	@Override
	public void recordOperation(int count, String operation)
	{
		operations.put(operation, getOperationCount(operation) + count);
	}

	public int getOperationCount(String operation)
	{
		return operations.getOrDefault(operation, 0);
	}
}
