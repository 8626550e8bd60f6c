/*
 * Holds two expression nodes as a single node that is not simple and has no value type of its own.
 * Cloning copies each side through NodeList.copy, so sides that are Copyable are cloned and other
 * sides are shared.
 */
package ZalviRio;

/**
 * Two expressions that stand together, such as a value and its type.
 */
public class PairNode implements ExpressionNode
{
	private final ExpressionNode left;
	private final ExpressionNode right;

	public PairNode(ExpressionNode left, ExpressionNode right)
	{
		this.left = left;
		this.right = right;
	}

	public ExpressionNode getLeft()
	{
		return left;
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
		return new PairNode(NodeList.copy(left), NodeList.copy(right));
	}
}
