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

	public void set(String name, Object value)
	{
		objects.put(name.toLowerCase(), value);
	}
}
