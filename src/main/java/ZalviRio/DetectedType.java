package ZalviRio;

/**
 * The types a column's values are detected as, narrowest first.
 */
public enum DetectedType
{
	BOOL("bool"), INT("int"), LONG("long"), DOUBLE("double"), DATETIME("datetime"), STRING("string");

	private final String typeName;

	DetectedType(String typeName)
	{
		this.typeName = typeName;
	}

	public String getTypeName()
	{
		return typeName;
	}

	/**
	 * The type of a value.
	 */
	static DetectedType of(String value)
	{
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false"))
			return BOOL;

		if (value.matches("-?\\d{1,18}"))
			return Long.parseLong(value) == (int) Long.parseLong(value) ? INT : LONG;

		if (value.matches("-?\\d+\\.\\d+([eE][-+]?\\d+)?|-?\\d+[eE][-+]?\\d+"))
			return DOUBLE;

		return value.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d(:\\d\\d(\\.\\d+)?)?(Z|[-+]\\d\\d:\\d\\d)?") ? DATETIME : STRING;
	}

	/**
	 * The type that holds the values of both types.
	 */
	DetectedType merge(DetectedType other)
	{
		if (this == other)
			return this;

		boolean numbers = compareTo(DOUBLE) <= 0 && other.compareTo(DOUBLE) <= 0 && this != BOOL && other != BOOL;
		return numbers ? (compareTo(other) > 0 ? this : other) : STRING;
	}
}
