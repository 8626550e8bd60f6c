package ZalviRio;

/**
 * Reads the rows of a response body at a path and hands each to its handler as a
 * ScriptItem whose attributes are the row's values; nested values are named
 * parent.child when recursive. Strict fails when the path is not found.
 */
public abstract class ResponseParser
{
	protected final ParserContext context;
	protected ResponseHandler handler = null;
	protected String path = "";
	protected boolean recursive = false;
	protected boolean strict = true;

	public ResponseParser(ParserContext context)
	{
		this.context = context;
	}

	public void setHandler(ResponseHandler handler)
	{
		this.handler = handler;
	}

	public void setPath(String path)
	{
		this.path = path;
	}

	public void setRecursive(boolean recursive)
	{
		this.recursive = recursive;
	}

	public void setStrict(boolean strict)
	{
		this.strict = strict;
	}

	public abstract void parse(String body) throws DataException;

	protected DataException notFound()
	{
		return new DataException("ResponseParser", "The path '" + path + "' was not found in the response.");
	}
}
