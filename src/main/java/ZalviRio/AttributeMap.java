package ZalviRio;

/**
 * The attributes of a script item, by their exact names.
 */
public class AttributeMap extends Item
{
	private boolean strict = false;

	public AttributeMap()
	{
		try
		{
			setCaseSensitive(true);
		}
		catch (RsbException e)
		{
			throw new IllegalStateException(e);
		}
	}

	public String[] getNames(String pattern)
	{
		return (String[]) getNames(pattern, strict).toArray(new String[0]);
	}

	/**
	 * Sets whether names are matched strictly.
	 */
	public void setFlag(boolean strict)
	{
		this.strict = strict;
	}
}
