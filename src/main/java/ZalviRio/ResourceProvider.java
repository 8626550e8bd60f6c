/*
 * Looks up a string by resource name and key; MessageFormatter reads the "messages" resource.
 */
package ZalviRio;

public interface ResourceProvider
{
	public String getString(String resourceName, String key);
}
