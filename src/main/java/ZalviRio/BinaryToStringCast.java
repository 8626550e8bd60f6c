/*
 * Decodes byte arrays as UTF-8 text and passes any other value, including null, through unchanged.
 */
package ZalviRio;

import java.nio.charset.StandardCharsets;

/**
 * Reads bytes as UTF-8 text.
 */
class BinaryToStringCast implements ColumnCast
{
	public BinaryToStringCast(ColumnInfo column)
	{
	}

	@Override
	public Object cast(Object input, ColumnMetadata col)
	{
		return input instanceof byte[] ? new String((byte[]) input, StandardCharsets.UTF_8) : input;
	}
}
