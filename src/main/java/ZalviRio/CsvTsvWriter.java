package ZalviRio;

import java.util.Vector;

/**
 * This response writer write's out the document as CSV or TSV.  Body 
 * csv writing just writes out the columns as values and puts commas 
 * as necessary.
 */
public class CsvTsvWriter extends ResponseWriter
{
	/**
	 * configure overwrites this: ',' for the csv format, a tab for any other format.
	 */
	private char separator = ',';
	private StringBuffer buffer = new StringBuffer();
	private boolean excludeNonRss = false;
	/**
	 * Stays null until the first row is written; once it is set, the header is treated as already
	 * sent.
	 */
	private Vector headerNames = null;
	private String lineEnd = "\r\n";

	private int rowCount = 0;
	/**
	 * Holds the lowercased names from the columnnames parameter, or the first item's names when
	 * that parameter is absent.
	 */
	private Vector columnNames = null;
	
	/**
	 * Builds the header line from the first item and fills headerNames with the columns that pass
	 * the filters, in order. buildRow later writes exactly these columns.
	 */
	private String buildHeader(Item item) throws ApiException
	{				
			StringBuilder csvHeader = new StringBuilder();
			
			// If we have to return the specific columns for the entity.
			if (useColumnList) 
				columnNames = getColumnList();
			else if (columnNames == null)
				columnNames = item.getNames(null, false);
		
			// A column is skipped when its name does not parse, when it has the rss prefix and
			// ex_non_rss is set, or when a selection exists that names neither it nor "*".
			int columnCount = 0;
			
			// Write out the columns in the columnNames.
			for (int i = 0; i < columnNames.size(); i++)
			{
				String columnName = (String)columnNames.elementAt(i);
				ColumnName column = TextUtil.parseFieldName(columnName);
				
				if (column == null) 
					continue;
				
				// Skip columns with the rss prefix when ex_non_rss is set.
				if (column.prefix != null && column.prefix.equals("rss") && excludeNonRss)
					continue;
				
				// Check if we need to dump this column.
				if (selectedColumns.size() > 0 && !selectedColumns.containsKey(column.name) && !selectedColumns.containsKey("*"))
					continue;
				
				// The separator is counted from kept columns, so skipped columns leave no empty
				// cells.
				if (columnCount != 0) csvHeader.append(this.separator);
				
				columnCount++;
				
				// add the header to our current vector.
				headerNames.add(columnName);
				
				// append a cell
				this.appendHeaderCell(csvHeader, column, i);
			}

			// The header always ends with a line end, so write adds none before the first data
			// row.
			csvHeader.append(this.lineEnd);
			return(csvHeader.toString());
	}
	
	/**
	 * index is the position in columnNames, not among kept columns. If the first listed column is
	 * skipped, no ID is lowercased.
	 */
	private void appendHeaderCell(StringBuilder csvHeader, ColumnName col, int index)
	{
		String colName = col.name;
		
		if (!this.useRawNames)
			colName = StringUtil.firstNonEmpty(getDisplayName(col.name), colName);
		
		/* For the first column we will return the lowercase for the word ID and 
		 * we have ID, ID_xxx columns.
		 */
		if (index == 0 && (colName.equals("ID") || colName.startsWith("ID_")))
			colName = colName.toLowerCase();

		// sanitize.
		colName = this.escapeCsv(colName);

		// Add in the column name.
		csvHeader.append(colName);
	}
	
	/**
	 * Writes one cell per header column, so every row has the header's cell count even when the
	 * item has no value for a column.
	 */
	private String buildRow(Item item) throws ApiException
	{
		StringBuilder row = new StringBuilder();
			
		// Loop through all the valid columns for the current result.
		for (int columnIndex = 0; columnIndex < headerNames.size(); columnIndex++)
		{
			// If this is not the first column append in the separator.
			if (columnIndex != 0) 
				row.append(this.separator);

			// Add the column value to the sb.
			row.append(this.formatField(item, (String)headerNames.elementAt(columnIndex)));
		}
				
		return row.toString();
	}

	private String formatField(Item item, String name) throws ApiException
	{
		String type = getColumnType(name);
		// Several values are joined with spaces and a missing value becomes "". Formatting runs
		// only when both the type and the value are non-empty.
		String val = joinVector(item.getValues(name, true));
		
		// Format the value only if both the type and the value are set.
		if (!ScriptUtil.isEmpty(type) && !ScriptUtil.isEmpty(val))
		{
			val = this.formatValue(val, type);
		}
		
		// check for escape
		return this.escapeCsv(val);
	}

	/**
	 * Escapes the specified string according to the CSV 
	 * specification.
	 */
	private String escapeCsv(String unescapedString)
	{
		// The value is quoted only if it holds the separator or a double quote. Inner quotes are
		// doubled and CR/LF are dropped. With ',' as separator, a"b,c becomes "a""b,c".
		String str = "";

		boolean hasSeparators = false;
		boolean hasQuotes = false;

		if (unescapedString.indexOf(this.separator) != -1) 
			hasSeparators = true;

		if (unescapedString.indexOf('\"') != -1) 
			hasQuotes = true;

		// Double quote entire string if it contains a 
		// separator or a quote.
		if (hasSeparators || hasQuotes) 
		{
			str = str + "\"";
		}

		// Build an escaped CSV string by replacing any double quotes 
		// with an escaped double quote and dropping line breaks.
		for (int i = 0; i < unescapedString.length(); i++)
		{
			char c = unescapedString.charAt(i);

			if (c == '\"') 
			{
				str = str + "\"\"";
			}
			else if (c != '\r' && c != '\n') 
			{
				str = str + c;
			}
		}

		// Double quote entire string if it contains a 
		// separator or a quote.
		if (hasSeparators || hasQuotes) 
		{
			str = str + "\"";
		}

		return str;
	}
	
	/** 
	 * Writes a single row to the ResponseWriter.
	 */
	@Override
	public void write(ExecutionContext context, Item row) 
		throws ApiException
	{
		// The line end goes before every row after the first, so the output never ends with one.
		if (this.rowCount != 0) 
			buffer.append(lineEnd);

		if (headerNames == null)
		{
			/* If we have not sent any headers up to this point , then this is 
			 * the first row,so treat it appropriately.
			 */
			headerNames = new Vector();

			buffer.append(this.buildHeader(row));
		}

		buffer.append(this.buildRow(row));

		// Every row is flushed at once, so the buffer never holds more than the header plus one
		// row.
		this.rowCount++;
		
		// Flush the rows that were 
		// generated in this pass.
		flushBuffer(context);
	}

	/** 
	 * Flush our buffer to the output and clear it.
	 */
	protected void flushBuffer(ExecutionContext context) throws ApiException
	{
		try
		{
			/* Flush rest of the bytes that were generated in this block's 
			 * iteration.
			 */
			byte[] data = Strings.getUtf8Bytes(buffer.toString());
			
			// With no output stream the bytes are discarded, but the buffer is still reset.
			if (context.output != null)
			{
				context.output.write(data);
				context.output.flush();
			}
			
			buffer = new StringBuffer();	
		}
		catch(Exception ex)
		{
			throw(new ApiException("rsb:console_repsonse", 
				"Unable to write csv/tsv to the response." +
				"The write failed because of the following error." + 
					StringUtil.getMessage(ex)));
		}
	}

	/**
	 * Formats a file name as a quoted string for the Content-Disposition
	 * header, leaving out control characters, quotes and backslashes.
	 */
	private static String quoteFileName(String name)
	{
		// The name a"b\c.csv becomes "abc.csv", quotes included.
		StringBuilder quoted = new StringBuilder("\"");

		for (int i = 0; i < name.length(); i++)
		{
			char c = name.charAt(i);

			if (c < 0x20 || c == 0x7f || c == '\"' || c == '\\')
				continue;

			quoted.append(c);
		}

		return(quoted.append('\"').toString());
	}

	/**
	 * Joins the values in the vector using spaces.
	 */
	private String joinVector(Vector names)
	{
		String name = "";

		if (names != null)
		{
			// A single value is returned as is; a null or empty vector gives "".
			if (names.size() == 1)

				name = (String)names.elementAt(0);
			else
			{
				for (int index = 0; index < names.size(); index++)
				{
					if (index != 0) 
						name += " ";
					name += (String)names.elementAt(index);
				}
			}
		}

		return(name);
	}
	
	@Override
	public void configure(ExecutionContext context) 
		throws ApiException
	{
	    super.configure(context);

		String format = context.request.format;
		
		/* Determine if we should exclude the rss properties.
		 */
		if (ScriptUtil.hasParameter("ex_non_rss", context.request))
		{
			this.excludeNonRss = true;
		}
		
		String filename = null;
		String title = null;
		
		// The stream file name if specified, otherwise use the title.
		if (ScriptUtil.hasParameter("filename", context.request))
		{
			String query = context.request.query;

			// 9 is the length of "filename" plus the '=' after it. The first occurrence is used,
			// and the value runs to the next tab or to the end of the query.
			int paramBeg = query.indexOf("filename") + 9;
			int paramEnd = query.indexOf('\t', paramBeg);

			if (paramEnd > paramBeg) 
				filename = query.substring(paramBeg, paramEnd);
			else 
				filename = query.substring(paramBeg);
		}
		else
		{
			// The document title is used only when no filename parameter is given.
			title = context.getDocument().get("rss:title");
		}
		
		// Setup the name of the file.
		if (format.equals("csv"))
		{	
			String newFileName = "export.csv";
			
			if (filename != null) newFileName = filename;
			else if (title != null) newFileName = title + ".csv";
			
			// Content-Disposition is set only if _httpheaders exists; without it, only the
			// separator changes.
			if (context.getVariable("_httpheaders") != null)
			{
				context.getVariable("_httpheaders").put("Content-Disposition", "attachment; filename=" + quoteFileName(newFileName));
			}
			
			this.separator = ',';
		}
		else
		{
			// Any format other than "csv" is written as TSV.
			String newFileName = "export.tsv";
			
			if (filename != null) newFileName = filename;
			else if (title != null) newFileName = title + ".tsv";
			
			if (context.getVariable("_httpheaders") != null)
			{
				context.getVariable("_httpheaders").put("Content-Disposition", "attachment; filename=" + quoteFileName(newFileName));
			}
			
			this.separator = '\t';
		}

		// See if they are trying to specify column names to get. If so, cache them.
		String columnNames = null;
		if (ScriptUtil.hasParameter("columnnames", context.request))
		{
			String query = context.request.query;

			// Skips "columnnames" and its '=' and reads up to the next tab, as for filename.
			int paramBeg = query.indexOf("columnnames") + "columnnames".length() + 1;
			int paramEnd = query.indexOf('\t', paramBeg);

			if (paramEnd > paramBeg) 
				columnNames = query.substring(paramBeg, paramEnd);
			else 
				columnNames = query.substring(paramBeg);
		}

		// The parameter's names are lowercased and replace any earlier list.
		if (!StringUtil.isNullOrEmpty(columnNames))
		{
			this.columnNames = new Vector();
			
			for(String value : StringUtil.split(columnNames, true, ","))
				this.columnNames.add(value.toLowerCase());
		}
	}
}
