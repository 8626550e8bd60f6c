/*
 * Builds a script exception located where the given element stands, so the element must not be
 * null.
 */
package ZalviRio;

public class ScriptParseException extends ScriptException
{
	public ScriptParseException(String tag, String message, ScriptElement element)
	{
		super(tag, message, element.location);
	}
}
