package ZalviRio;

/**
 * A condition element: attr operator value, on an item.
 */
abstract class ScriptCondition
{
	protected ScriptElement element;
	protected String scope;
	protected ScriptExpression attribute;
	protected ScriptExpression item;
	protected ScriptExpression value;
	protected String action;
	protected String operator;

	/**
	 * Subclasses give the tag name, and operator stays null unless a subclass sets it.
	 */
	public abstract String getTagName();

	public String getOperator()
	{
		return operator;
	}
}
