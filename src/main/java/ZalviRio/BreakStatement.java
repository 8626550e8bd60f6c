package ZalviRio;

/**
 * This implements the <api:break/> directive.
 */
public class BreakStatement implements Statement
{
	/**
	 * Any of these four tag spellings is accepted as a break element.
	 */
	static final TagNames BREAK_NAME = 
		new TagNames("break", "rsb:break", "api:break", "arc:break");

	private String name  = null;
	private ScriptElement element;

	/**
	 * Constructor.
	 */
	public BreakStatement(ScriptElement element) throws ScriptParseException
	{
		this.element = element;

		/* Resolve the name of the element.
		 */
		name = BREAK_NAME.resolve(element);

		// A break takes no attributes; any attribute fails the parse, and the error is reported
		// under the resolved tag name.
		if (element.attributes != null && element.attributes.size() != 0)

			throw new ScriptParseException(getName(), getName() + 
				" should not have any attributes.", this.element);
	}

	/**
	 * This method performs the actual execution.
	 */
	@Override
	public void execute(ExecutionContext execContext) throws ApiException
	{
		/* Log the execution information.
		 */
		execContext.trace(element.location);

		/* Let the context know of this instruction.
		 */
		execContext.enter(this);

		try
		{
			// Execution of a break always ends by throwing; the finally block still pops this
			// statement from the context.
			throw new InvalidBreakException(element.location);
		}
		finally
		{
			/* Revert back the context changes.
			 */
			execContext.exit(this);
		}
	}

	/**
	 * Gets the name of the instruction, this will be used for the 
	 * log messages during debug / error etc.
	 */
	public String getName()
	{
		return(name);
	}
}
