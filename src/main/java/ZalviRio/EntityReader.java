package ZalviRio;

import java.util.ArrayList;

/**
 * Reads the entities that a request gives (the JSON value array) as rows of the request:
 * the first row also carries the response headers as odata:header_name#i / odata:header_value#i.
 */
public abstract class EntityReader
{
	protected RequestContext requestContext = null;
	protected RequestOptions builder = null;
	protected DriverConnection settings = null;

	public void initialize(RequestContext request)
	{
		requestContext = request;
		builder = new RequestOptions();
		settings = (DriverConnection) request.get("connection");
	}

	public void executeRequest(RequestContext request) throws ApiException
	{
		ArrayList<ScriptItem> rows = new ArrayList<ScriptItem>();
		JsonResponseParser parser = new JsonResponseParser(new ParserContext().build());
		parser.setPath("/json/value");
		parser.setHandler(rows::add);
		HttpRequest http = new HttpRequest(builder, ConfigParser.getLogger(request));
		http.setAccept("application/json");

		try
		{
			new RequestExecutor(http, parser).execute();
		}
		catch (ApiException e)
		{
			throw e;
		}
		catch (DataException e)
		{
			throw new ApiException(e.getCode(), e.getMessage());
		}

		for (int i = 0; i < rows.size(); i++)
		{
			Item row = rows.get(i).getAttributes();

			if (i == 0)
			{
				for (String name : http.getHeaders().keySet())
				{
					row.add("odata:header_name", name);
					row.add("odata:header_value", http.getHeaders().get(name));
				}
			}

			onRow(new ItemRow(row));
		}
	}

	/**
	 * Adds the row, but for its odata: attributes, to the rows of the request.
	 */
	public void onRow(ResultRow row) throws ApiException
	{
		Item item = ((ItemRow) row).getItem();

		for (Object name : item.getNames(null, false))
			if (!((String) name).startsWith("odata:"))
				requestContext.setColumn((String) name, item.getValue((String) name));

		requestContext.pushRow();
	}
}
