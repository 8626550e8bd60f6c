package ZalviRio;

public class RequestUris
{
	/**
	 * The request's url with its customurlparams added to the query.
	 */
	public static String getUri(RequestOptions request)
	{
		String url = request.get("url");
		String params = request.get("customurlparams");

		if (Strings.isNullOrEmpty(params))
			return url;

		return url + (url.indexOf('?') == -1 ? "?" : url.endsWith("&") || url.endsWith("?") ? "" : "&") + params;
	}
}
