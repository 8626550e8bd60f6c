/*
 * Splits text into values at the separator and into rows at line feeds, handing each value to the
 * handler's addValue and closing each row with endRow. Quote state carries from character to
 * character, and a carriage return outside quotes is dropped.
 */
package ZalviRio;

/**
 * Reads separated values, row by row; a "quoted" value may hold separators, line breaks
 * and doubled quotes.
 */
public class CsvReader
{
	private final RowHandler handler;
	private final char separator;

	public CsvReader(RowHandler handler, char separator)
	{
		this.handler = handler;
		this.separator = separator;
	}

	public void parse(String text) throws RsbException
	{
		StringBuilder value = new StringBuilder();
		boolean quoted = false;

		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);

			if (quoted)
			{
				// Inside quotes a doubled quote adds one quote and skips the second; a lone quote
				// closes the quoted part.
				if (c != '"')
					value.append(c);
				else if (i + 1 < text.length() && text.charAt(i + 1) == '"')
					value.append(text.charAt(++i));
				else
					quoted = false;
			}
			else if (c == '"')
				quoted = true;
			else if (c == separator || c == '\n')
			{
				handler.addValue(value.toString());
				value.setLength(0);

				if (c == '\n')
					handler.endRow();
			}
			else if (c != '\r')
				value.append(c);
		}

		if (quoted)
			throw CommandErrors.error("A quoted value is not closed.");

		// A last row with no trailing line feed is flushed here, so "a,b" gives a, b and one
		// endRow; empty text gives no rows.
		if (!text.isEmpty() && !text.endsWith("\n"))
		{
			handler.addValue(value.toString());
			handler.endRow();
		}
	}
}
