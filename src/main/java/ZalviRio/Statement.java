/*
 * A statement that runs against an execution context and fails with an ApiException.
 */
package ZalviRio;

public interface Statement
{
	public void execute(ExecutionContext context) throws ApiException;
}
