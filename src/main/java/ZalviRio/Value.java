/*
 * A constant expression holding a value and its ValueType; both fields are final, so getValue and
 * clone return this same instance.
 */
package ZalviRio;

/**
 * A constant value.
 */
public class Value extends Expression
{
	private final ValueType type;
	private final Object value;

	public Value(ValueType type, Object value)
	{
		this.type = type;
		this.value = value;
	}

	public static Value trueValue()
	{
		return new Value(ValueType.BOOLEAN, Boolean.TRUE);
	}

	public static Value falseValue()
	{
		return new Value(ValueType.BOOLEAN, Boolean.FALSE);
	}

	public static Value nullValue()
	{
		return new Value(ValueType.NULL, null);
	}

	public ValueType getType()
	{
		return type;
	}

	public boolean getBoolean(boolean defaultValue)
	{
		// Any non-Boolean value, null included, yields the default, so a NUMBER 1 is not read as
		// true.
		return value instanceof Boolean ? (Boolean) value : defaultValue;
	}

	public boolean isNotNull()
	{
		return value != null;
	}

	@Override
	public Value getValue()
	{
		return this;
	}

	@Override
	public Object clone()
	{
		return this;
	}

	@Override
	public String toString()
	{
		// A null value prints as the text null.
		return String.valueOf(value);
	}
}
