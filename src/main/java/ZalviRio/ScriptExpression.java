package ZalviRio;

/**
 * The text of an expression in an attribute of a script element.
 */
public class ScriptExpression
{
	public final String text;
	public final ScriptElement element;

	public ScriptExpression(String text, ScriptElement element)
	{
		this.text = text;
		this.element = element;
	}
}
