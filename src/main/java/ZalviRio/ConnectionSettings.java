/*
 * Looks up properties by name; DriverConnection answers from its own values.
 */
package ZalviRio;

public interface ConnectionSettings
{
	public String getProperty(String name);
}
