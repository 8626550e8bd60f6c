package ZalviRio;

import java.util.Hashtable;

/**
 * The connection: its properties (Account, AccessKey, SharedAccessSignature, Backend,
 * UseSSL, AzureEnvironment, AuthScheme, OAuthAccessToken, Tables, ...), by any case.
 */
public class DriverConnection extends Item implements ConnectionSettings, ConnectionInfo, ServerConnection, ServiceConnection, JdbcConnection
{
	private AuthProvider authProvider = null;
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

	public boolean getBoolean(SettingKey key, boolean defaultValue)
	{
		return Strings.toBoolean(get(key.name()), defaultValue);
	}

	public String getString(SettingKey key)
	{
		return get(key.name());
	}

	/**
	 * The hints that the command gives.
	 */
	public String[] getHints(CommandRequest command)
	{
		return command.getHints();
	}

	/**
	 * The OAuth provider of the connection's tokens, for an Azure AD AuthScheme.
	 */
	@Override
	public AuthProvider getAuthProvider()
	{
		if (authProvider == null && TableRequestBuilder.isAadAuthScheme(get("AuthScheme")))
			authProvider = new OAuthProvider(this);

		return authProvider;
	}
}
