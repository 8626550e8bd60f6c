package ZalviRio;

/**
 * The shared static string helpers.
 */
public class Strings
{
	public static boolean isNullOrEmpty(String s)
	{
		return s == null || s.length() == 0;
	}

	/**
	 * Fills in the {0}-style arguments of a format.
	 */
	public static String format(String format, Object... args)
	{
		if (format == null || args == null)
			return format;

		for (int i = 0; i < args.length; i++)
			format = format.replace("{" + i + "}", String.valueOf(args[i]));

		return format;
	}
}
