/*
 * A single visit method receives every statement, so implementations check the concrete type
 * themselves.
 */
package ZalviRio;

public interface SqlVisitor
{
	public void visit(SqlStatement statement) throws Exception;
}
