package ZalviRio;

/**
 * A link of a chain.
 */
public class LinkNode
{
	private final LinkNode next;

	public LinkNode(LinkNode next)
	{
		this.next = next;
	}

	public LinkNode getNext()
	{
		return next;
	}
}
