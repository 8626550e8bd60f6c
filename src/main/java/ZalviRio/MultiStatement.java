/*
 * Wraps an ordered array of statements and runs them one at a time as a single statement. next
 * advances a cursor and copies the command, parameters and options of the statement it lands on
 * into this object; execute runs the statement under the cursor and wraps its result in a
 * MultiStatementResult that refers back here. The constructor sets the cursor to 0, so the first
 * statement can be executed before any call to next. close closes every statement and drops the
 * array.
 */
package ZalviRio;

public class MultiStatement extends StatementBase
	{
	private StatementBase statements[];
	private MultiStatementResult currentResult;
	private int index = -1;

	public MultiStatement(DriverConnection con, StatementBase _statements[]) throws Exception
		{
		super();
		this.connection = con;
		statements = _statements;
		currentResult = null;
		index = 0;

		}

	public boolean next()
		{
		index++;

		if( index > -1 && index < statements.length )
			{
			StatementBase stmt = current();

			this.command = stmt.getCommand();
			this.parameters = stmt.getParameters();
			this.options = stmt.getOptions();

			return true;
			}

		this.command = null;
		// Once past the end the cursor is set to -2, so a later next only moves it to -1 and still
		// reports false.
		index = -2;

		return false;
		}

	public StatementBase current()
		{
		if( statements == null )
			{
			return null;
			}

		if( index < statements.length && index >= 0 )
			{
			return statements[index];
			}

		return null;
		}

	@Override
	public QueryResult execute(ExecutionContext context) throws Exception
		{

		this.context = context;

		StatementBase current = current();

		if( current == null )
			{
			throw DriverErrors.create(ErrorKind.STMT, "No statement to execute.");
			}

		QueryResult statementResult = current.execute(this.context);

		currentResult = new MultiStatementResult(this, statementResult);

		return currentResult;
		}

	@Override
	public int getFlags()
		{
		int flags = 0;

		if( statements != null )
			{
			for( StatementBase stmt : statements )
				{
				// Flags of all statements are ORed together, so a flag set by any one of them is
				// reported.
				flags |= stmt.getFlags();
				}
			}
		return flags;
		}

	@Override
	public void close() throws Exception
		{
		Exception error = null;

		if( statements != null )
			{
			for( StatementBase stmt : statements )
				{
				try
					{
					stmt.close();
					}
				catch( Exception ex )
					{

					// keep the first failure and rethrow it once all statements are closed
					if( error == null )
						{
						error = ex;
						}

					}
				}

			// The cursor returns to -1 and the array is dropped even when a close failed, before
			// that failure is rethrown.
			index = -1;
			statements = null;
			this.command = null;
			}

		if( error != null )
			{
			throw error;
			}
		}


	@Override
	public QueryResult executeQuery() throws Exception
		{
		return null;
		}

	}
