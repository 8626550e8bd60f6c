/*
 * Callback that receives a row count, an affected-entity count and a per-row flag array.
 */
package ZalviRio;

public interface RowFlagsListener extends CallbackListener {
	public void onRowFlags(int rowsCount, int affectedEntities, boolean[] flags);
}
