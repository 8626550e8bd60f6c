/*
 * A literal expression node that holds its text and value type and always reports itself as
 * simple. Its clone is a new node sharing the same type and text references.
 */
package ZalviRio;

public class LiteralNode implements ExpressionNode
{
	private final ValueType type;
	private final String text;

	public LiteralNode(ValueType type, String text)
	{
		this.type = type;
		this.text = text;
	}

	public String getText()
	{
		return text;
	}

	@Override
	public boolean isSimple()
	{
		return true;
	}

	@Override
	public ValueType getValueType()
	{
		return type;
	}

	@Override
	public Object clone()
	{
		return new LiteralNode(type, text);
	}
}
