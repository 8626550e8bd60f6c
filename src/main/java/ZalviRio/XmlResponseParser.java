/*
 * Turns an XML response body into rows for the handler inherited from ResponseParser. parse builds
 * a DOM and checks the root against the first path step. readRows then walks one step per level
 * down to the row elements, and addValues flattens each row's child elements into attributes.
 * localName drops any namespace prefix, so every step and value name is compared without it.
 */
package ZalviRio;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads XML: the path a/b/c names the elements c in b in the root a, a row each; the
 * values are the text of their descendants, named parent.child without namespace prefixes.
 */
public class XmlResponseParser extends ResponseParser
{
	/**
	 * Read on each parse call, so set it before parsing.
	 */
	private boolean namespaceAware = true;

	public XmlResponseParser(ParserContext context)
	{
		super(context);
	}

	public void setNamespaceAware(boolean namespaceAware)
	{
		this.namespaceAware = namespaceAware;
	}

	@Override
	public void parse(String body) throws DataException
	{
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(namespaceAware);
			// A body with a DOCTYPE declaration fails here and ends as the not-valid-XML
			// DataException below.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			Element root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(Strings.getUtf8Bytes(body))).getDocumentElement();
			// For path a/b/c this gives [a, b, c]. Step 0 must name the root; readRows matches the
			// rest.
			String[] parts = path.split("/");

			if (!localName(root).equals(parts[0]))
			{
				if (strict)
					throw notFound();

				return;
			}

			readRows(root, parts, 1);
		}
		catch (DataException e)
		{
			// Rethrown as is, so notFound and handler errors keep their own message instead of the
			// generic one.
			throw e;
		}
		catch (Exception e)
		{
			throw new DataException("XmlResponseParser", "The response is not valid XML: " + Strings.getMessage(e));
		}
	}

	private void readRows(Element element, String[] parts, int depth) throws DataException
	{
		// Depth equal to the step count means every step matched. With path a/b the root is at
		// depth 1, and each b child reaches depth 2 and becomes a row. With path a alone, the root
		// itself is the only row.
		if (depth == parts.length)
		{
			ScriptItem item = new ScriptItem();
			addValues(item.getAttributes(), "", element);
			handler.handleResponse(item);
			return;
		}

		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
			if (child instanceof Element && localName(child).equals(parts[depth]))
				readRows((Element) child, parts, depth + 1);
	}

	private void addValues(Item attributes, String prefix, Element element)
	{
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling())
		{
			if (!(child instanceof Element))
				continue;

			String name = prefix + localName(child);

			// With recursive set, a child that holds elements is flattened further: engine
			// containing hp gives engine.hp. Otherwise the whole text of engine is stored under
			// engine.
			if (recursive && ((Element) child).getElementsByTagName("*").getLength() > 0)
				addValues(attributes, name + ".", (Element) child);
			else
				attributes.set(name, child.getTextContent());
		}
	}

	private static String localName(Node node)
	{
		// indexOf gives -1 when there is no colon, so the whole name stays; d:Age gives Age.
		return node.getNodeName().substring(node.getNodeName().indexOf(':') + 1);
	}
}
