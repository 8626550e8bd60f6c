/*
 * Unit tests for JSON escaping, SQL-to-Java type mapping, resource message formatting and the
 * overflow rule of FixedByteBuffer.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class CoreTest
{
	@Test
	void escapesJson()
	{
		// Quote, slash, backslash and each control character become two-character escapes; null
		// maps to null.
		assertEquals("a\\\"b\\/c\\\\d\\n\\r\\t\\b\\f", JsonEscaper.escape("a\"b/c\\d\n\r\t\b\f"));
		assertNull(JsonEscaper.escape(null));
	}

	@Test
	void mapsColumnTypes() throws Exception
	{
		ColumnDefinition col = new ColumnDefinition();
		col.sqlType = "varchar";
		assertEquals("string", col.getJavaType());
		col.sqlType = "Blob";
		// An unknown type is reported in upper case.
		assertEquals("The value [BLOB] is not valid as a data type.", assertThrows(DataException.class, col::getJavaType).getMessage());
	}

	@Test
	void formatsMessages()
	{
		// A known message key is replaced by its mapped text. An unknown key without arguments
		// comes back unchanged, placeholder included.
		assertEquals("Test connection successful.", ResourceMessages.format("Connection test successful."));
		assertEquals("The DSN 'x' does not exist.", ResourceMessages.format("The DSN '{0}' does not exist.", "x"));
		assertEquals("no such key {0}", ResourceMessages.format("no such key {0}"));
		// The argument {2} is inserted literally and not expanded a second time.
		assertEquals("The '{2}' value for parameter 1 in function 'SUBSTRING' is invalid.", ResourceMessages.format("The '{0}' value for parameter {1} in function '{2}' is invalid.", "{2}", 1, "SUBSTRING"));
		DataException e = ResourceMessages.createException("The query failed: '{0}'.", "42000", "boom");
		// The exception carries the mapped text with the argument filled in, plus the given code.
		assertEquals("The query fails, the reason is 'boom'.", e.getMessage());
		assertEquals("42000", e.getCode());
		assertEquals("Error: 1", ResourceMessages.buildMessage("Error: {0}", 1).toString());
	}

	@Test
	void fixedBufferRefusesOverflow() throws Exception
	{
		// Capacity 4. The second write copies only the byte at offset 1, which fills the buffer. A
		// fifth byte throws and leaves the position at 4.
		FixedByteBuffer buffer = new FixedByteBuffer(4, null);
		buffer.write(new byte[] { 1, 2, 3 }, 0, 3);
		buffer.write(new byte[] { 9, 4 }, 1, 1);
		assertArrayEquals(new byte[] { 1, 2, 3, 4 }, buffer.getBuffer());
		assertThrows(Exception.class, () -> buffer.write(new byte[] { 5 }, 0, 1));
		assertEquals(4, buffer.getPosition());
	}
}
