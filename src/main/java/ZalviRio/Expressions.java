package ZalviRio;

public class Expressions
{
	/**
	 * Tells whether the expression is a condition or gives a boolean value.
	 */
	public static boolean isBoolean(Expression expr, boolean ignoreErrors)
	{
		if (expr instanceof Condition)
			return true;

		Value value = valueOf(expr, ignoreErrors);
		return value != null && value.getType() == ValueType.BOOLEAN;
	}

	public static Value valueOf(Expression expr, boolean ignoreErrors)
	{
		return expr == null ? null : expr.getValue(ignoreErrors);
	}
}
