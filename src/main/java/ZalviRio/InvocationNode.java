/*
 * An expression node that tells whether it matches a given name.
 */
package ZalviRio;

public interface InvocationNode extends ExpressionNode
{
	public boolean matchesName(String name);
}
