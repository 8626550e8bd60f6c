package ZalviRio;

public class TextUtil extends Strings
{
	/**
	 * Splits prefix:name; null for a name that is not valid or is a pattern.
	 */
	public static FieldName parseFieldName(String text)
	{
		AttributeName bnm = AttributeNames.parse(text, true);

		if (bnm == null || bnm.isMeta)
			return null;

		FieldName field = new FieldName();
		field.prefix = bnm.prefix;
		field.name = bnm.name;
		return field;
	}

	/**
	 * Puts the escape character before each of the given characters.
	 */
	public static String escape(String text, char[] chars, char escape)
	{
		StringBuilder sb = new StringBuilder();

		for (char c : text.toCharArray())
		{
			if (new String(chars).indexOf(c) != -1)
				sb.append(escape);

			sb.append(c);
		}

		return sb.toString();
	}

	public static int parseInt(String text)
	{
		return toInt(text, 0);
	}

	public static String escapeXml(String text)
	{
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
	}

	public static long parseHexNumber(String hex)
	{
		return Long.parseLong(hex, 16);
	}
}
