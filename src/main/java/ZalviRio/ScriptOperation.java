/*
 * Acts on one ScriptItem; failures reach the caller as DataException.
 */
package ZalviRio;

public interface ScriptOperation
{
	public void execute(ScriptItem item) throws DataException;
}
