/*
 * Takes SqlNode instances one at a time; visit may throw any checked exception.
 */
package ZalviRio;

public interface NodeVisitor
{
	public void visit(SqlNode node) throws Exception;
}
