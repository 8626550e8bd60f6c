package ZalviRio;

/**
 * Takes the values of each row that a CsvReader reads.
 */
public interface RowHandler
{
	public void addValue(String value);

	/**
	 * CsvReader always calls addValue at least once before each endRow.
	 */
	public void endRow();
}
