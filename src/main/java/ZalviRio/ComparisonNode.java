/*
 * A BinaryNode whose value type is always boolean; clone keeps this subtype instead of producing a
 * plain BinaryNode.
 */
package ZalviRio;

/**
 * A comparison between two expressions.
 */
public class ComparisonNode extends BinaryNode
{
	public ComparisonNode(ExpressionNode left, String operator, ExpressionNode right)
	{
		super(left, operator, right);
	}

	@Override
	public ValueType getValueType()
	{
		return ValueType.BOOLEAN;
	}

	@Override
	public Object clone()
	{
		return new ComparisonNode(NodeList.copy(getLeft()), getOperator(), NodeList.copy(getRight()));
	}
}
