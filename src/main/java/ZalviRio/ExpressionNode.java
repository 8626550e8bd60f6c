/*
 * An SqlExpression that reports whether it is simple and its value type, which may be null.
 */
package ZalviRio;

public interface ExpressionNode extends SqlExpression
{
	public boolean isSimple();

	public ValueType getValueType();
}
