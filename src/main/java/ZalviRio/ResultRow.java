package ZalviRio;

/**
 * A row of a result.
 */
public interface ResultRow
{
	public int getCount(String name);

	public String getValue(String name);

	/**
	 * The index picks one of several values under a name, and getCount says how many there are.
	 */
	public String getValue(String name, int index);

	public void setValue(String name, String value) throws ApiException;
}
