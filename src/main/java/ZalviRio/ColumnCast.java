package ZalviRio;

/**
 * Converts a value read from a column for the column that takes it.
 */
public interface ColumnCast
{
	public Object cast(Object input, ColumnMetadata col) throws Exception;
}
