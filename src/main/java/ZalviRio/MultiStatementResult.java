package ZalviRio;

/**
 * The result of the current statement of a MultiStatement.
 */
public class MultiStatementResult extends QueryResult
{
	private final MultiStatement owner;

	public MultiStatementResult(MultiStatement owner, QueryResult result)
	{
		super(result);
		this.owner = owner;
	}

	/**
	 * Moves to the next statement; false past the last.
	 */
	public boolean getMoreResults()
	{
		return owner.next();
	}
}
