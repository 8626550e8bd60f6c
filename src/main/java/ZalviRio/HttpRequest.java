/*
 * Wraps one HttpURLConnection per send. The constructor resolves the url from the options, the
 * setters change url, accept and body, send opens the connection, writes the body and fills the
 * header table, and close disconnects. getHeaders reflects only the last send, so read it after
 * send and before the next one.
 */
package ZalviRio;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Hashtable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.json.JSONObject;

/**
 * Sends what a RequestOptions describes: its url with customurlparams, httpmethod (MERGE is
 * sent as POST with X-HTTP-Method), the header:name / header:value pairs, authentication as
 * the Authorization header, contenttype, and the body. An error status becomes an
 * HttpException with the error code and message of the JSON (errorcodepath,
 * errormessagepath) or XML error body.
 */
public class HttpRequest
{
	private final RequestOptions options;
	private final CommandLogger logger;
	/**
	 * Starts as RequestUris.getUri of the options; setUrl replaces it for the next send.
	 */
	private String url;
	private String accept = null;
	private String body = null;
	/**
	 * Kept from the last send so close can disconnect it; null until send runs.
	 */
	private HttpURLConnection connection = null;
	private final Hashtable<String, String> headers = new Hashtable<String, String>();

	public HttpRequest(RequestOptions options, CommandLogger logger)
	{
		this.options = options;
		this.logger = logger;
		this.url = RequestUris.getUri(options);
	}

	public HttpRequest(HttpSettings settings)
	{
		// The settings serve as the options, and their accept option seeds the Accept header.
		this(settings, settings.logger);
		this.accept = settings.get("accept");
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public void setAccept(String accept)
	{
		this.accept = accept;
	}

	public void setBody(String body)
	{
		this.body = body;
	}

	/**
	 * Sends the request and returns the body of the response.
	 */
	public String send() throws ServiceException
	{
		String method = options.get("httpmethod");
		// An explicit httpmethod wins; otherwise a body means POST and no body means GET.
		method = method != null ? method : body != null ? "POST" : "GET";

		try
		{
			connection = (HttpURLConnection) new URL(url).openConnection();
			// HttpURLConnection rejects methods outside its fixed list, so MERGE must go out as
			// POST.
			connection.setRequestMethod(method.equals("MERGE") ? "POST" : method);

			if (method.equals("MERGE"))
				connection.setRequestProperty("X-HTTP-Method", "MERGE");

			// Pairs match by 1-based index, header:name#1 with header:value#1; with no names the
			// loop does not run.
			for (int i = 1; i <= options.getCount("header:name"); i++)
				connection.setRequestProperty(options.get("header:name#" + i), options.get("header:value#" + i));

			if (options.get("authentication") != null)
				connection.setRequestProperty("Authorization", options.get("authentication"));

			if (accept != null)
				connection.setRequestProperty("Accept", accept);

			if (logger != null)
				logger.log(3, LogCategory.GENERAL, "{0} {1}", method, url);

			if (body != null)
			{
				connection.setRequestProperty("Content-Type", Strings.defaultIfNull(options.get("contenttype"), "application/json"));
				connection.setDoOutput(true);

				try (OutputStream out = connection.getOutputStream())
				{
					out.write(Strings.getUtf8Bytes(body));
				}
			}

			// This sends the request and waits for the status, so every request property must be
			// set above.
			int status = connection.getResponseCode();
			// Cleared so no header of an earlier response lingers; the status line's null name is
			// skipped.
			headers.clear();

			for (String name : connection.getHeaderFields().keySet())
				if (name != null)
					headers.put(name.toLowerCase(), connection.getHeaderField(name));

			// For a status of 400 or more the body is on the error stream, and getInputStream
			// would throw.
			String text = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());

			if (status >= 400)
				throw error(status, text);

			return text;
		}
		catch (ServiceException e)
		{
			// Rethrown as is so an HttpException from error is not wrapped again below.
			throw e;
		}
		catch (Exception e)
		{
			ServiceException error = new ServiceException("HTTP", method + " " + url + " failed: " + Strings.getMessage(e));
			error.initCause(e);
			throw error;
		}
	}

	private HttpException error(int status, String text)
	{
		String code = null, message = null;

		try
		{
			if (text.trim().startsWith("{"))
			{
				Object json = new JSONObject(text);
				// With no errorcodepath or errormessagepath, the odata.error code and message
				// value are read.
				code = (String) JsonResponseParser.find(json, Strings.defaultIfNull(options.get("errorcodepath"), "/json/odata.error/code"));
				message = (String) JsonResponseParser.find(json, Strings.defaultIfNull(options.get("errormessagepath"), "/json/odata.error/message/value"));
			}
			else if (text.trim().startsWith("<"))
			{
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// A body with a doctype fails to parse here and falls back to the status and raw
				// text.
				factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				Document doc = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(Strings.getUtf8Bytes(text)));
				// A missing Code or Message element makes item(0) null; the exception is swallowed
				// and the fallbacks apply.
				code = doc.getElementsByTagName("Code").item(0).getTextContent();
				message = doc.getElementsByTagName("Message").item(0).getTextContent();
			}
		}
		catch (Exception e)
		{
		}

		// Example: a 404 with an unparsed body gives code 404 and message "HTTP 404: " followed by
		// the body.
		return new HttpException(status, Strings.defaultIfNull(code, String.valueOf(status)),
			"HTTP " + status + ": " + Strings.defaultIfNull(message, text));
	}

	private static String read(InputStream in) throws Exception
	{
		// A response with no error body gives a null stream, read as empty text.
		if (in == null)
			return "";

		try (InputStream stream = in)
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			stream.transferTo(out);
			return out.toString("UTF-8");
		}
	}

	/**
	 * The headers of the response, by lower-case name.
	 */
	public Hashtable<String, String> getHeaders()
	{
		return headers;
	}

	public void close()
	{
		if (connection != null)
			connection.disconnect();
	}
}
