package ZalviRio;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

public class SettingsUtil extends Strings
{
	public static String defaultIfEmpty(String s, String defaultValue)
	{
		return isNullOrEmpty(s) ? defaultValue : s;
	}

	/**
	 * The value encoded for a URL, "" for null.
	 */
	public static String urlEncode(String s)
	{
		return URLEncoder.encode(defaultIfNull(s, ""), StandardCharsets.UTF_8);
	}

	/**
	 * Tells whether the value, trimmed if asked, is one of the values.
	 */
	public static boolean inList(String value, String[] values, boolean caseSensitive, boolean trim)
	{
		return value != null && containsString(Arrays.asList(values), trim ? value.trim() : value, !caseSensitive);
	}

	public static boolean containsString(List<String> values, String value, boolean ignoreCase)
	{
		for (String v : values)
			if (ignoreCase ? v.equalsIgnoreCase(value) : v.equals(value))
				return true;

		return false;
	}

	public static boolean contains(List<String> values, String value)
	{
		return containsString(values, value, true);
	}

	public static boolean contains(String[] values, String value)
	{
		return containsIgnoreCase(values, value);
	}

	/**
	 * Tells whether the text holds the value, ignoring case.
	 */
	public static boolean containsIgnoreCase(String text, String value)
	{
		return text.toLowerCase().contains(value.toLowerCase());
	}

	public static String getErrorCode(RsbException e)
	{
		return e.getCode();
	}

	public static String[] toArray(List<String> values)
	{
		return values.toArray(new String[0]);
	}

	public static String[] sort(String[] values)
	{
		Arrays.sort(values);
		return values;
	}

	public static String joinList(List<String> values)
	{
		return String.join(", ", values);
	}

	public static String jsonQuote(String s)
	{
		return "\"" + JsonEscaper.escape(s) + "\"";
	}

	private static final String[] REQUEST_KEYS = { "url", "customurlparams", "authentication", "httpmethod", "id", "header:name", "header:value" };

	/**
	 * Copies the settings that the target doesn't have; the values of a prepared request
	 * (url, customurlparams, authentication, httpmethod, id, headers) only with request.
	 */
	public static void applySettings(Item settings, Item target, boolean request)
	{
		if (settings == null)
			return;

		for (Object key : settings.getValues().keySet())
			if ((request || !contains(REQUEST_KEYS, (String) key)) && target.getValues().get(key) == null)
				target.putValues((String) key, new Vector((Vector) settings.getValues().get(key)));
	}
}
