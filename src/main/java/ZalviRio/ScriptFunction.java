/*
 * Evaluates to a string from args and types, failing with RsbException.
 */
package ZalviRio;

public interface ScriptFunction
{
	public String evaluate(String[] args, String[] types) throws RsbException;
}
