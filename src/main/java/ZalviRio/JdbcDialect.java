/*
 * Describes a JDBC driver: capabilities are newly created on each call, and the provider name is
 * the fixed text JDBC.
 */
package ZalviRio;

/**
 * The dialect of a JDBC driver.
 */
public class JdbcDialect
{
	protected final JdbcConnection connection;

	public JdbcDialect(JdbcConnection connection)
	{
		this.connection = connection;
	}

	public DialectCapabilities getCapabilities()
	{
		return new DialectCapabilities();
	}

	public String getProviderName()
	{
		return "JDBC";
	}
}
