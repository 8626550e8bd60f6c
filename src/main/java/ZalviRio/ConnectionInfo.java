/*
 * Looks up connection values by name; DriverConnection implements it.
 */
package ZalviRio;

public interface ConnectionInfo
{
	public String get(String name);
}
