/*
 * Renders each response item as console text and writes it to the context output as UTF-8 straight
 * away. With verbose at 0 each item becomes a block of name : value lines sorted by name; with
 * verbose at 1 items form a table whose columns are fixed by the first item and whose header line
 * is emitted only for that item. write clears the per-item header and text lines, formatItem fills
 * them, and flush sends the accumulated output and then empties it. configure should run before
 * the first write, because mode and column width change how pad lays out text.
 */
package ZalviRio;

import java.util.Arrays;
import java.util.Vector;

public class ConsoleResponseWriter extends ResponseWriter
	{
	private int maxWidth = 20; // display width per column
	private int verbose = 0;
	private int columnCount = 0;
	/**
	 * Column keys chosen from the first item in table mode; later items are printed under the same
	 * keys, so fields that only later items have are not shown.
	 */
	private Vector columns = null;

	private StringBuffer output = new StringBuffer();
	private int itemCount = 0;
	private String headerLine = "";
	private String textLine = "";

	private void formatItem(Item item)
		{

		Vector items = item.getNames(null, false);

		String[] itemKeys = new String[items.size()];

		for( int k = 0; k < items.size(); k++ )
			{
			itemKeys[k] = (String)items.elementAt(k);
			}

		// Sorting gives an alphabetical field order, which the table columns inherit from the
		// first item.
		Arrays.sort(itemKeys);

		if( verbose == 0 )
			{
			textLine += "\n" + "  ##### Item " + this.itemCount + "#####" + "\n";

			for( int i = 0; i < itemKeys.length; i++ )
				{

				String name = itemKeys[i];

				FieldName fm = TextUtil.parseFieldName(name);

				// Names that TextUtil.parseFieldName rejects are left out of the listing.
				if( fm != null )
					{
					textLine += "\n" + pad(name) + " : " + joinValues(item.getValues(name, true));
					}
				}

			}
		else
			{
			if( columns == null )
				{
				columns = new Vector();

				for( int i = 0; i < itemKeys.length; i++ )
					{

					String name = itemKeys[i];

					FieldName fm = TextUtil.parseFieldName(name);

					// Table columns skip names that do not parse and names with the rss prefix.
					if( fm == null || (fm.prefix != null && fm.prefix.equals("rss")) )
						{
						continue;
						}

					columns.add(name);

					headerLine += pad(fm.name);
					textLine += pad(joinValues(item.getValues(name, true)));

					columnCount++;
					}

				// If that filter left nothing, every field becomes a column, and the raw name is
				// the header when it does not parse.
				if( columnCount == 0 )
					{
					for( int i = 0; i < itemKeys.length; i++ )
						{
						String name = itemKeys[i];

						FieldName fm = TextUtil.parseFieldName(name);
						columns.add(name);

						headerLine += pad(fm == null ? name : fm.name);
						textLine += pad(joinValues(item.getValues(name, true)));

						columnCount++;
						}
					}
				}
			else
				{
				for( int i = 0; i < columns.size(); i++ )
					{
					String name = (String)columns.elementAt(i);
					textLine += pad(joinValues(item.getValues(name, true)));

					}
				}

			}
		}

	@Override
	public void write(ExecutionContext context, Item response) throws ScriptException
		{

		columnCount = 0;
		itemCount++;
		headerLine = "";
		textLine = "";

		formatItem(response);

		// Only the first item's header line is kept; in listing mode it is empty, so the output
		// starts with a blank line.
		if( itemCount == 1 )
			{
			output.append(headerLine + "\n");
			}

		output.append(textLine + "\n");

		flush(context);

		}

	private void flush(ExecutionContext context) throws ScriptException
		{
		try
			{

			byte written[] = Strings.getUtf8Bytes(output.toString());

			if( context.output != null )
				{
				context.output.write(written);
				context.output.flush();
				}

			// The buffer is cleared only after a successful write; on failure the text stays and
			// is sent again together with the next item.
			output = new StringBuffer();
			}
		catch( Exception e )
			{
			throw new ScriptException("rsb:console_repsonse", "Unable to write to the console." +
			"The write failed because of the following error." + StringUtil.getMessage(e));
			}

		}

	private String joinValues(Vector vector)
		{

		String joined = "";
		if( vector != null )
			{

			// A single value is returned as is; several values are joined with commas after
			// TextUtil.escape treats embedded commas using '/'.
			if( vector.size() == 1 )
				{
				joined = (String)vector.elementAt(0);
				}
			else
				{
				for( int i = 0; i < vector.size(); i++ )
					{
					if( i != 0 )
						{
						joined += ',';
						}

					joined += TextUtil.escape((String)vector.elementAt(i), new char[] { ',' }, '/');
					}
				}
			}
		return joined;
		}

	private String pad(String textToPad) // pads and truncates to the column width
		{
		// With the default width 20, text longer than 19 characters is cut to 14 and " ..." is
		// added, giving 18, and the loop then pads it to 20.
		if( textToPad.length() > maxWidth - 1 )
			{
			textToPad = textToPad.substring(0, maxWidth - 6) + " ...";
			}

		while( (maxWidth - textToPad.length()) > 0 )
			{
			// Listing mode pads on the right, so text is left-aligned; table mode pads on the
			// left, so text is right-aligned.
			if( verbose == 0 )
				{
				textToPad += " ";
				}
			else
				{
				textToPad = " " + textToPad;
				}

			}

		return textToPad;
		}
	
	@Override
	public void configure(ExecutionContext context) throws ScriptException
		{
		if( context.options.verbose )
			{
			verbose = 1;
			}

		String value = context.options.columnWidth;

		if( value != null )
			{
			int mw = TextUtil.parseInt(value);
			// A zero from parseInt keeps the current width, and any width below 10 is raised to
			// 10, which keeps maxWidth - 6 positive in pad.
			if( mw != 0 )
				{
				this.maxWidth = mw;
				}
			if( this.maxWidth < 10 )
				{
				this.maxWidth = 10;
				}
			}

		}

	}
