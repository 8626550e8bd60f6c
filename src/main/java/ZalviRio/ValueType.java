package ZalviRio;

public enum ValueType
{
	STRING, NUMBER, BOOLEAN, DATETIME, NULL;

	public static ValueType getDefault()
	{
		return STRING;
	}

	/**
	 * The format in which the name of a type is written.
	 */
	public Object getFormat()
	{
		return "{0}";
	}

	public String format(String pattern)
	{
		return Strings.format(pattern, name().toLowerCase());
	}
}
