/*
 * Declares a destination for level-tagged byte ranges, with readiness, buffer-size and log-message
 * hooks.
 */
package ZalviRio;

public interface ByteSink
	{

	void writeChunk(String level, byte code[], int index, int count);

	boolean isReady();

	void writeBlock(String level, byte code[], int index, int count);

	int getBufferSize();

	void logMessage(int cat, String level, String message);

	}
