/*
 * Declares the calls an output writer receives: status, a header with prefix, namespace, name and
 * imports, elements, attributes, ints, text and bit fields. Each implementation chooses the
 * encoding.
 */
package ZalviRio;

/* -------------------------------------------------------------------------
   >>>> design interface for the writing the output stream
   -------------------------------------------------------------------------
*/
public interface ResponseSink
{
	public void writeStatus(int status, String msg);
	public void writeHeader(String prefix, String ns, String name, String[] imports);
	public void writeElement(String prefix, String ns, String name);
	public void writeAttribute(String qname, String name, String typename, String value);
	public void writeInt(String qname, String typename, int value);
	public void writeText(String value);
	
	public void writeBits(long val, int mn, int md, boolean[] imports);
}
