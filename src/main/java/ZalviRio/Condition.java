package ZalviRio;

/**
 * A boolean expression.
 */
public abstract class Condition extends Expression
{
	public abstract boolean evaluate();

	/**
	 * Each subclass decides what ignoreErrors changes.
	 */
	public abstract boolean evaluate(boolean ignoreErrors);

	/**
	 * Prepares the condition to run in the given query.
	 */
	public void prepare(Query query) throws Exception
	{
	}
}
