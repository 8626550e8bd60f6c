package ZalviRio;

/**
 * An item of a script: its attributes, and the objects of its context.
 */
public class ScriptItem extends QueryContext
{
	private final AttributeMap attributes = new AttributeMap();

	public AttributeMap getAttributes()
	{
		return attributes;
	}

	public String getAttribute(String name)
	{
		return attributes.get(name);
	}
}
