/*
 * Holds the source table reference and the CreateTableStatement to build from it. Cloning creates
 * an instance with a null context and fills it through copyFrom, which copies the base statement
 * and then both parts through NodeList.copy.
 */
package ZalviRio;

/**
 * Creates the target table from the columns of the source table.
 */
public class CopyTableStatement extends SqlStatement
{
	private TableReference sourceTable = null;
	private CreateTableStatement target = null;

	public CopyTableStatement(SqlContext context)
	{
		super(context);
	}

	public TableReference getSourceTable()
	{
		return sourceTable;
	}

	public void setSourceTable(TableReference sourceTable)
	{
		this.sourceTable = sourceTable;
	}

	public CreateTableStatement getTarget()
	{
		return target;
	}

	public void setTarget(CreateTableStatement target)
	{
		this.target = target;
	}

	@Override
	public Object clone()
	{
		CopyTableStatement cp = new CopyTableStatement(null);
		cp.copyFrom(this);
		return cp;
	}

	@Override
	protected void copyFrom(SqlStatement o)
	{
		super.copyFrom(o);
		// The cast requires that copyFrom receives only CopyTableStatement instances, which clone
		// guarantees.
		CopyTableStatement other = (CopyTableStatement) o;
		sourceTable = NodeList.copy(other.sourceTable);
		target = NodeList.copy(other.target);
	}
}
