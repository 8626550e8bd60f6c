package ZalviRio;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The shared static string helpers.
 */
public class Strings
{
	private static final Pattern ARGUMENT = Pattern.compile("\\{(\\d+)\\}");

	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	public static boolean equalsIgnoreCase(String a, String b)
	{
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	/**
	 * Fills in the {0}-style arguments of a format.
	 */
	public static String format(String format, Object... args)
	{
		if (format == null || args == null)
			return format;

		StringBuilder sb = new StringBuilder();
		Matcher m = ARGUMENT.matcher(format);
		while (m.find())
		{
			int i = toInt(m.group(1), -1);
			m.appendReplacement(sb, Matcher.quoteReplacement(i >= 0 && i < args.length ? String.valueOf(args[i]) : m.group()));
		}

		return m.appendTail(sb).toString();
	}

	public static String replace(String s, String from, String to)
	{
		return s == null ? null : s.replace(from, to);
	}

	public static boolean isLetterOrDigit(char c)
	{
		return Character.isLetterOrDigit(c);
	}

	/**
	 * Tells whether the text ends in an escape, so that the next character is taken as it is.
	 */
	public static boolean isEscaped(String s)
	{
		return s != null && s.endsWith("\\");
	}

	/**
	 * Encodes a character as _xHHHH_.
	 */
	public static String encodeChar(int c)
	{
		return String.format("_x%04X_", c);
	}

	public static boolean containsIgnoreCase(String[] values, String value)
	{
		for (String v : values)
			if (v.equalsIgnoreCase(value))
				return true;

		return false;
	}

	/**
	 * The number in the text, or the default when it is not one.
	 */
	public static int toInt(String s, int defaultValue)
	{
		try
		{
			return Integer.parseInt(s.trim());
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}

	public static String[] split(String s, boolean trim, String separator)
	{
		return split(s, separator, trim, false);
	}

	/**
	 * Splits on a separator, trimming the parts if asked and keeping empty parts if asked.
	 */
	public static String[] split(String s, String separator, boolean trim, boolean keepEmpty)
	{
		ArrayList<String> parts = new ArrayList<String>();

		for (String part : s.split(Pattern.quote(separator), -1))
			if (keepEmpty || !(trim ? part.trim() : part).isEmpty())
				parts.add(trim ? part.trim() : part);

		return parts.toArray(new String[0]);
	}

	public static byte[] getUtf8Bytes(String s)
	{
		return s.getBytes(StandardCharsets.UTF_8);
	}

	/**
	 * Describes an exception: its message, or its class when it has none.
	 */
	public static String getMessage(Throwable e)
	{
		return e.getMessage() != null ? e.getMessage() : e.getClass().getName();
	}

	public static String defaultIfNull(String s, String defaultValue)
	{
		return s == null ? defaultValue : s;
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase)
	{
		return s != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean toBoolean(String s, boolean defaultValue)
	{
		return isNullOrEmpty(s) ? defaultValue : s.equalsIgnoreCase("true") || s.equals("1") || s.equalsIgnoreCase("yes");
	}

	public static String toBase64(byte[] data)
	{
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] fromBase64(String s)
	{
		return Base64.getDecoder().decode(s);
	}

	/**
	 * A name without the [brackets], "quotes" or `backquotes` around it.
	 */
	public static String normalizeName(String name)
	{
		if (name.length() > 1 && "[\"`".indexOf(name.charAt(0)) != -1 && name.charAt(name.length() - 1) == (name.charAt(0) == '[' ? ']' : name.charAt(0)))
			return name.substring(1, name.length() - 1);

		return name;
	}
}
