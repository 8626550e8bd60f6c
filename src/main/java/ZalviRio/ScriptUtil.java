package ZalviRio;

public class ScriptUtil extends Strings
{
	public static boolean isEmpty(String text)
	{
		return isNullOrEmpty(text);
	}

	/**
	 * The value of a name=value parameter of the request, "" for a name without a value,
	 * null if it is not there.
	 */
	public static String getParameter(String name, ExecutionContext.Request request)
	{
		for (String part : request.query.split("\t"))
		{
			int eq = part.indexOf('=');

			if ((eq == -1 ? part : part.substring(0, eq)).equalsIgnoreCase(name))
				return eq == -1 ? "" : part.substring(eq + 1);
		}

		return null;
	}

	public static boolean hasParameter(String name, ExecutionContext.Request request)
	{
		return getParameter(name, request) != null;
	}
}
