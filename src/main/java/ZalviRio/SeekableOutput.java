/*
 * Describes a byte sink with a known length and a movable write position, which is also exposed as
 * an OutputStream.
 */
package ZalviRio;

import java.io.OutputStream;

/* ---------------------------------------------------------------
   >>>> the interface for the seekable output bytes
   ---------------------------------------------------------------
*/
interface SeekableOutput
{
	void write(byte[] buffer, int offset, int length);
	
	long getLength();
	void setPosition(long pos);
	
	OutputStream getOutputStream();
	
	long getPosition();
}
