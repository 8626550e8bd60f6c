/*
 * Base class for OData response writers. configure reads the version and service name from the
 * document and sets the response Content-Type. Subclasses append their text to output, and flush
 * writes that text as UTF-8 and starts a new buffer.
 */
package ZalviRio;

/**
 * Writes an OData response: the document's odata:version (4 when unset) and
 * odata:servicename, and the Content-Type in the _httpheaders variable.
 */
public abstract class ODataWriterBase extends ResponseWriter
{
	/**
	 * Indentation strings for nesting levels one to three, each level adding two spaces.
	 */
	protected static final String indent1 = "  ";
	protected static final String indent2 = "    ";
	protected static final String indent3 = "      ";

	protected StringBuilder output = new StringBuilder();
	protected boolean headerWritten = false;
	protected int odataVersion = 4;
	protected String serviceName = null;

	@Override
	public void configure(ExecutionContext context) throws ApiException
	{
		super.configure(context);
		Item info = context.getDocument();
		// A missing or empty odata:version falls back to 4.
		odataVersion = TextUtil.parseInt(StringUtil.firstNonEmpty(info.getValue("odata:version"), "4"));
		serviceName = info.getValue("odata:servicename");

		// The Content-Type is set only when the caller supplied a _httpheaders variable, so
		// getContentType is called only in that case.
		if (context.getVariable("_httpheaders") != null)
			context.getVariable("_httpheaders").put("Content-Type", getContentType(context));
	}

	protected abstract String getContentType(ExecutionContext context) throws ScriptException;

	/**
	 * Writes what was built to the context's output as UTF-8.
	 */
	protected void flush(ExecutionContext context) throws ScriptException
	{
		try
		{
			if (context.output != null)
			{
				context.output.write(Strings.getUtf8Bytes(output.toString()));
				context.output.flush();
			}

			// The buffer is replaced even when there is no output stream. Each flush therefore
			// sends or discards only the text appended since the previous flush.
			output = new StringBuilder();
		}
		catch (Exception e)
		{
			// Any failure while writing or flushing becomes a ScriptException.
			throw new ScriptException("rsb:odata_response", "Unable to write the response: " + Strings.getMessage(e));
		}
	}
}
