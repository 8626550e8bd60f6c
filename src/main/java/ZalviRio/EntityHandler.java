/*
 * Callbacks for a whole request and for each result row.
 */
package ZalviRio;

public interface EntityHandler
{
	public void onRequest(RequestContext request) throws ApiException;

	public void onRow(ResultRow row) throws ApiException;
}
