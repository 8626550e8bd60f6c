/*
 * Writes an Atom service document that lists entity sets, plus singletons for OData version 4 and
 * above, as XML into the inherited output buffer. The first write or end call runs initialize,
 * which derives the base URI from the document and emits the XML declaration, the service element
 * and the opening workspace; each item then adds at most one element, and end closes workspace and
 * service. Every step flushes the buffer to the context. getContentType picks the media type from
 * the odata:format value or, when that is empty, from the Accept request header.
 */
package ZalviRio;

public class ServiceDocumentWriter extends ODataWriterBase
	{

	protected String baseUri = "";

	@Override
	public void write(ExecutionContext context, Item item) throws ScriptException
		{

		if( headerWritten == false )
			{
			initialize(context);
			}

		// Only items with non-empty odata:kind and odata:name are written; kind is compared in
		// lower case, and any other item adds nothing.
		if( item != null && false == Strings.isNullOrEmpty(item.getValue("odata:kind")) && false == Strings.isNullOrEmpty(item.getValue("odata:name")) &&
		item.getValue("odata:kind").toLowerCase().equals("entityset"))
			{
			writeCollection(item.getValue("odata:name"));
			}
		else if( item != null && false == Strings.isNullOrEmpty(item.getValue("odata:kind")) && false == Strings.isNullOrEmpty(item.getValue("odata:name")) &&
		item.getValue("odata:kind").toLowerCase().equals("singleton") && odataVersion >= 4 )
			{
			writeElement("metadata:singleton", item.getValue("odata:name"));
			}

		flush(context);
		}

	@Override
	public void end(ExecutionContext context) throws ScriptException
		{

		if( headerWritten == false )
			{
			initialize(context);
			}

		output.append(indent1 + "</workspace>\r\n");
		output.append("</service>\r\n");
		flush(context);
		}

	protected void writeServiceHeader(String service)
		{
		output.append("<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"yes\"?>\r\n");
		output.append("<service xml:base=\"");

		// A null service name falls back to Default for the workspace title.
		if( service == null )
			{
			service = "Default";
			}

		output.append(TextUtil.escapeXml(Strings.defaultIfNull(baseUri, "")));
		output.append("\" ");

		output.append("xmlns:atom=\"http://www.w3.org/2005/Atom\" ");
		output.append("xmlns:app=\"http://www.w3.org/2007/app\" ");

		// Version 4 and above also declare the metadata namespace and a $metadata context
		// attribute.
		if( odataVersion >= 4 )
			{
			output.append("xmlns:metadata=\"").append("http://docs.oasis-open.org/odata/ns/metadata").append("\" ");
			output.append("metadata:context=\"$metadata\" ");
			}

		output.append("xmlns=\"http://www.w3.org/2007/app\">\r\n");
		output.append(indent1 + "<workspace>\r\n");
		output.append(indent2 + "<atom:title>" + service + "</atom:title>\r\n");

		}

	protected void writeCollection(String name)
		{
		writeElement("collection", name);

		}

	protected void writeElement(String eltname, String name)
		{
		output.append(indent2 + "<" + eltname + " href=\"");
		// The name is used both as the href and as the title, escaped for XML each time.
		output.append(TextUtil.escapeXml(name));
		output.append("\">\r\n");
		output.append(indent3 + "<atom:title>");
		output.append(TextUtil.escapeXml(name));
		output.append("</atom:title>\r\n");
		output.append(indent2 + "</" + eltname + ">\r\n");

		}

	protected void initialize(ExecutionContext context) throws ScriptException
		{

		headerWritten = true;

		Item info = context.getDocument();

		// rss:link is the base only when odata:link is absent; otherwise odata:link replaces it.
		baseUri = info.getValue("rss:link");

		if( info != null && info.getValue("odata:link") != null )
			{
			baseUri = info.getValue("odata:link");

			if( baseUri == null )
				{
				baseUri = "";
				}

			// Everything after the first .rsc is dropped and a slash added, so svc.rsc/Items
			// becomes svc.rsc/.
			int lastRsc = baseUri.indexOf(".rsc");
			if( lastRsc > -1 )
				{
				baseUri = baseUri.substring(0, lastRsc + 4) + "/";
				}

			// A non-empty path token from the current request is appended to the base as @token/.
			String cachebuster = UrlHelper.getPathToken(RequestScope.current());
			if( false == Strings.isNullOrEmpty(cachebuster) )
				{
				baseUri = baseUri + "@" + cachebuster + "/";
				}

			}

		writeServiceHeader(serviceName);

		flush(context);

		}

	@Override
	protected String getContentType(ExecutionContext context) throws ScriptException
		{

		String odataformat = context.getDocument().getValue("odata:format");

		if( TextUtil.isNullOrEmpty(odataformat) )
			{
			Item httpheaders = context.getVariable("_httpheaders");
			String accept = httpheaders.getValue("Accept");

			if( false == TextUtil.isNullOrEmpty(accept) )
				{
				// An Accept header naming plain or Atom XML gets application/xml; any other
				// non-empty Accept, and a missing one, gets application/atomsvc+xml.
				if( accept.indexOf("application/xml") > -1 ||
				accept.indexOf("application/atom+xml") > -1 )
					{
					// "application/xml" or "application/atom+xml"
					return "application/xml;charset=" + "utf-8";
					}
				else
					{
					// "application/atomsvc+xml"
					return "application/atomsvc+xml;charset=" + "utf-8";
					}
				}

			return "application/atomsvc+xml;charset=" + "utf-8";
			}
		else if( odataformat.equalsIgnoreCase("xml") || odataformat.equalsIgnoreCase("application/atom+xml") )
			{
			// An explicit odata:format of xml or application/atom+xml selects application/xml;
			// every other value falls through to atomsvc.
			return "application/xml;charset=" + "utf-8";
			}

		return "application/atomsvc+xml;charset=" + "utf-8";

		}

	}
