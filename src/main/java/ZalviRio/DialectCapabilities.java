package ZalviRio;

/**
 * What a database dialect can do.
 */
public class DialectCapabilities
{
	public boolean customOperations = false;
	public String[] operations = new String[0];
}
