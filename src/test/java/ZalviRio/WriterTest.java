/*
 * Drives response writers against an in-memory output stream and a header item registered as the
 * _httpheaders variable. One helper configures each writer, feeds it items and ends it, and the
 * tests compare the UTF-8 output and the headers it sets. JUnit creates a new instance per test,
 * so the fields start fresh unless a test resets them itself.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Element;

class WriterTest
{
	ByteArrayOutputStream out = new ByteArrayOutputStream();
	ExecutionContext context = new ExecutionContext();
	Item headers = new Item();

	WriterTest()
	{
		context.output = out;
		context.setVariable("_httpheaders", headers);
	}

	static Item item(String... values)
	{
		Item item = new Item();
		for (int i = 0; i < values.length; i += 2)
			item.add(values[i], values[i + 1]);
		return item;
	}

	/**
	 * Calls configure, then write for each item, then end, and returns everything written to the
	 * stream so far, so tests reset the stream between runs.
	 */
	String write(ResponseWriter writer, Item... items) throws Exception
	{
		writer.configure(context);
		for (Item item : items)
			writer.write(context, item);
		writer.end(context);
		return out.toString("UTF-8");
	}

	@Test
	void writesCsv() throws Exception
	{
		context.request.format = "csv";
		context.getDocument().set("rss:title", "Cars");
		String csv = write(new CsvTsvWriter(), item("a:x", "1,2", "b:y", "say \"hi\"", "rss:title", "t"), item("a:x", "line\r\nbreak", "b:y", "2", "rss:title", "u"));
		// Headers use the part after the prefix. Values with commas or quotes are quoted, with
		// inner quotes doubled, line breaks are removed, and every row but the last ends with
		// CRLF.
		assertEquals("x,y,title\r\n\"1,2\",\"say \"\"hi\"\"\",t\r\nlinebreak,2,u", csv);
		// The attachment name is the document's rss:title plus the format extension.
		assertEquals("attachment; filename=\"Cars.csv\"", headers.get("Content-Disposition"));
	}

	@Test
	void appliesCsvParameters() throws Exception
	{
		context.request.format = "tsv";
		context.getDocument().set("rss:title", "Cars");
		// TSV separates with tabs, and the header lowercases ID.
		assertEquals("id\ty\r\n1\t2", write(new CsvTsvWriter(), item("a:ID", "1", "b:y", "2")));
		assertEquals("attachment; filename=\"Cars.tsv\"", headers.get("Content-Disposition"));

		out.reset();
		context.request.format = "csv";
		// Query parameters are tab-separated; ex_non_rss drops rss: columns, and filename
		// overrides the attachment name.
		context.request.query = "ex_non_rss\tfilename=out.csv";
		assertEquals("y\r\n2", write(new CsvTsvWriter(), item("b:y", "2", "rss:title", "t")));
		assertEquals("attachment; filename=\"out.csv\"", headers.get("Content-Disposition"));

		out.reset();
		context.request.query = "columnlist=b:y,a:x\trawnames";
		context.getDocument().set("type:a:x", "decimal");
		// columnlist sets the column order, and the decimal type declared in the document turns
		// 1.50 into 1.5.
		assertEquals("y,x\r\n2,1.5", write(new CsvTsvWriter(), item("a:x", "1.50", "b:y", "2")));

		out.reset();
		// Entries in columnnames match regardless of case.
		context.request.query = "columnnames=B:Y,a:x";
		assertEquals("y,x\r\n2,1.5", write(new CsvTsvWriter(), item("a:x", "1.50", "b:y", "2")));
	}

	@Test
	void writesConsoleBlocks() throws Exception
	{
		String text = write(new ConsoleResponseWriter(), item("a:x", "1", "b:longername", "2"));
		// Each item becomes a numbered block, with names padded to a common width.
		assertTrue(text.contains("  ##### Item 1#####\n\na:x                  : 1\nb:longername         : 2"), text);
	}

	@Test
	void writesConsoleTable() throws Exception
	{
		context.options.verbose = true;
		context.options.columnWidth = "4";
		String text = write(new ConsoleResponseWriter(), item("a:x", "1", "b:y", "a very long value", "rss:t", "skip"), item("a:x", "p,q", "a:x", "r", "b:y", "2"));
		// In verbose mode with width 4, columns are right-aligned to 10 characters, longer values
		// are cut to 4 characters plus " ...", and rss: columns are skipped. Repeated values are
		// joined with commas after existing commas are escaped with a slash.
		assertEquals("         x         y\n         1  a ve ...\n    p/,q,r         2\n", text);
	}

	static Element parse(String xml) throws Exception
	{
		Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
		assertEquals("service", root.getTagName());
		return root;
	}

	@Test
	void writesServiceDocument() throws Exception
	{
		context.getDocument().set("odata:link", "http://host/api.rsc/x/y");
		headers.set("Accept", "application/xml");
		String xml = write(new ServiceDocumentWriter(), item("odata:kind", "EntitySet", "odata:name", "A&B"), item("odata:kind", "singleton", "odata:name", "Me"));
		// xml:base keeps the link up to api.rsc/ and drops the rest of the path.
		assertTrue(xml.contains("xml:base=\"http://host/api.rsc/\""), xml);
		// Names are XML-escaped in both href and title, and entity sets become collection
		// elements.
		assertTrue(xml.contains("<collection href=\"A&amp;B\">\r\n      <atom:title>A&amp;B</atom:title>"), xml);
		assertTrue(xml.contains("<metadata:singleton href=\"Me\">"), xml);
		assertEquals(1, parse(xml).getElementsByTagName("collection").getLength());
		// An XML Accept header gives an XML content type.
		assertEquals("application/xml;charset=utf-8", headers.get("Content-Type"));

		out.reset();
		// A fresh context and header item keep the first run's settings out of the second run.
		context = new ExecutionContext();
		context.output = out;
		context.setVariable("_httpheaders", headers = new Item());
		context.getDocument().set("odata:version", "2");
		context.getDocument().set("odata:format", "json");
		xml = write(new ServiceDocumentWriter(), item("odata:kind", "singleton", "odata:name", "Me"));
		// With odata version 2 and json format, the singleton is left out and the atomsvc content
		// type is used.
		assertFalse(xml.contains("singleton"), xml);
		assertEquals(1, parse(xml).getElementsByTagName("workspace").getLength());
		assertEquals("application/atomsvc+xml;charset=utf-8", headers.get("Content-Type"));
	}
}
