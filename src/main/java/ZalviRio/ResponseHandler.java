package ZalviRio;

/**
 * Takes each row that a response parser reads.
 */
public interface ResponseHandler
{
	/**
	 * XmlResponseParser calls this once for each element the path names.
	 */
	public void handleResponse(ScriptItem row) throws DataException;
}
