package ZalviRio;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads JSON: the path /json/a/b names the value at a.b; an array there gives a row per element,
 * whose values leave out the odata. control information.
 * Format ldjson reads one document per line.
 */
public class JsonResponseParser extends ResponseParser
{
	private String format = "json";

	public JsonResponseParser(ParserContext context)
	{
		super(context);
	}

	public void setFormat(String format)
	{
		this.format = format;
	}

	@Override
	public void parse(String body) throws DataException
	{
		for (String document : format.equals("ldjson") ? body.split("\n") : new String[] { body })
		{
			if (document.trim().isEmpty())
				continue;

			Object found = find(new JSONObject(document), path);

			if (found == null && strict)
				throw notFound();

			JSONArray rows = found instanceof JSONArray ? (JSONArray) found : new JSONArray().put(found);

			for (Object row : rows)
			{
				if (!(row instanceof JSONObject))
					continue;

				ScriptItem item = new ScriptItem();
				addValues(item.getAttributes(), "", (JSONObject) row);
				handler.handleResponse(item);
			}
		}
	}

	private void addValues(Item attributes, String prefix, JSONObject row)
	{
		for (String key : row.keySet())
		{
			Object value = row.get(key);

			if (key.startsWith("odata."))
				continue;
			else if (recursive && value instanceof JSONObject)
				addValues(attributes, prefix + key + ".", (JSONObject) value);
			else if (value != JSONObject.NULL)
				attributes.set(prefix + key, value.toString());
		}
	}

	/**
	 * The value at a path /json/a/b, or null.
	 */
	public static Object find(Object json, String path)
	{
		for (String part : path.replaceFirst("^/?json/?", "").split("/"))
		{
			if (part.isEmpty())
				continue;

			if (!(json instanceof JSONObject) || !((JSONObject) json).has(part))
				return null;

			json = ((JSONObject) json).get(part);
		}

		return json;
	}
}
