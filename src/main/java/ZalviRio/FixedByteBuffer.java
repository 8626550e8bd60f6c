/*
 * Accumulates bytes into a byte array of fixed size, advancing a write position and refusing any
 * write that would pass the end.
 */
package ZalviRio;

public class FixedByteBuffer {

	private byte[] buffer;
	private int position;
	private BufferOwner owner;
	
	public FixedByteBuffer(int size, BufferOwner owner) {
		this.buffer = new byte[size];
		this.position = 0;
		this.owner = owner;
	}
	
	public byte[] getBuffer() { return this.buffer; }
	public int getPosition() { return this.position; }
	public int getCapacity() { return this.buffer.length; }
	
	public void write(byte[] buffer, int offset, int length) throws Exception {
		// With capacity 10 and position 8, a 3-byte write throws, and nothing is copied or
		// advanced.
		if (getPosition() + length > getCapacity()) {
			throw new Exception("Buffer size is not enough.");
		}
		
		System.arraycopy(buffer, offset, this.buffer, this.position, length);
		this.position += length;
	}
}
