package ZalviRio;

import java.util.HashMap;

/**
 * Hands out named objects: "connection" (a DriverConnection), "query" (a ParsedQuery),
 * "logger" (a CommandLogger).
 */
public class QueryContext
{
	private final HashMap<String, Object> objects = new HashMap<String, Object>();

	public Object get(String name)
	{
		return objects.get(name.toLowerCase());
	}

	/**
	 * The object set under the name of the type.
	 */
	public Object getService(Class<?> type)
	{
		return get(type.getName());
	}

	public void set(String name, Object value)
	{
		objects.put(name.toLowerCase(), value);
	}
}
