/*
 * Holds two operand nodes around an operator string. It is never simple and reports no value type,
 * which ComparisonNode overrides with boolean. Cloning copies both operands through NodeList.copy
 * and reuses the operator string, which cannot change.
 */
package ZalviRio;

/**
 * An operator between two expressions (arithmetic, AND, OR).
 */
public class BinaryNode implements ExpressionNode
{
	private final ExpressionNode left;
	private final String operator;
	private final ExpressionNode right;

	public BinaryNode(ExpressionNode left, String operator, ExpressionNode right)
	{
		this.left = left;
		this.operator = operator;
		this.right = right;
	}

	public ExpressionNode getLeft()
	{
		return left;
	}

	public String getOperator()
	{
		return operator;
	}

	public ExpressionNode getRight()
	{
		return right;
	}

	@Override
	public boolean isSimple()
	{
		return false;
	}

	@Override
	public ValueType getValueType()
	{
		return null;
	}

	@Override
	public Object clone()
	{
		return new BinaryNode(NodeList.copy(left), operator, NodeList.copy(right));
	}
}
