package ZalviRio;

/** 
 * Utility class that creates ItemRow objects.
 */
public class RequestFactory
{
	/** 
	 * Returns a new ItemRow as a ResultRow.
	 */
	public static ResultRow createResponse()
	{
		Item ds = new Item();
		ItemRow dsr = new ItemRow(ds);
		// Read-only, so callers cannot change the returned empty row.
		dsr.setReadOnly(true);

		return(dsr);
	}
}
