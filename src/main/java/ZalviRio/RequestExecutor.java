package ZalviRio;

/**
 * Sends a request and reads its response with a parser.
 */
public class RequestExecutor
{
	private final HttpRequest request;
	private final ResponseParser parser;

	public RequestExecutor(HttpRequest request, ResponseParser parser)
	{
		this.request = request;
		this.parser = parser;
	}

	public void execute() throws DataException
	{
		try
		{
			parser.parse(request.send());
		}
		finally
		{
			request.close();
		}
	}

	/**
	 * The request, which holds the headers of its response.
	 */
	public HttpRequest getResponse()
	{
		return request;
	}
}
