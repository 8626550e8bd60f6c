/*
 * Each append allocates an array of exactly the new total length and copies the old bytes and then
 * the new ones into it; get reads one byte by index.
 */
package ZalviRio;

import java.util.Arrays;

/**
 * A growing list of bytes.
 */
public class ByteList
{
	private byte[] data = new byte[0];

	public void append(byte[] bytes)
	{
		int size = data.length;
		data = Arrays.copyOf(data, size + bytes.length);
		System.arraycopy(bytes, 0, data, size, bytes.length);
	}

	public int size()
	{
		return data.length;
	}

	public byte get(int index)
	{
		return data[index];
	}
}
