package ZalviRio;

/**
 * Container that tracks the state of encoding
 */
class BufferState {

	/**
	 * Keeps the given array itself. byteCount and bitCount start at zero.
	 */
	public BufferState(byte[] bytes) {
		data = bytes;
	}
	/**
	 * Buffer stores the data to be encoded
	 * */
	public byte[] data = null;

	/**
	 * Number of bytes being encoded
	 * */
	public long byteCount = 0;
	/**
	 * Bit counter
	 */
	public int bitCount = 0;
}
