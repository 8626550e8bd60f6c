package ZalviRio;

/**
 * An operation run in an operation context.
 */
public interface TableOperation
{
	public String getDisplayName();

	public void execute(OperationContext context) throws RsbException;
}
