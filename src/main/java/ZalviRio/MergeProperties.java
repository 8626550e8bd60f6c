package ZalviRio;

/**
 * Specifies the properties of a merge operation.
 */
public class MergeProperties
{
	private final MergeOperation operation;

	public MergeProperties(MergeOperation operation)
	{
		this.operation = operation;
	}

	public MergeOperation getOperation()
	{
		return operation;
	}
}
