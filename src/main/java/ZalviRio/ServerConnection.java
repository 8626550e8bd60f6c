/*
 * Receives a count together with an operation name through recordOperation.
 */
package ZalviRio;

public interface ServerConnection
{
	public void recordOperation(int count, String operation);
}
