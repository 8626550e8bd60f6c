package ZalviRio;

import java.util.ArrayList;

/**
 * A list of nodes whose clone copies the nodes.
 */
public class NodeList<T> extends ArrayList<T> implements Copyable
{
	@Override
	public Object clone()
	{
		NodeList<T> copy = new NodeList<T>();

		for (T node : this)
			copy.add(copy(node));

		return copy;
	}

	/**
	 * A copy of the node, or the node itself if it can't be copied.
	 */
	static <T> T copy(T node)
	{
		return node instanceof Copyable ? (T) ((Copyable) node).clone() : node;
	}
}
