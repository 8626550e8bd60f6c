package ZalviRio;

/**
 * The names that one element goes by.
 */
public class TagNames
{
	private final String[] names;

	public TagNames(String... names)
	{
		this.names = names;
	}

	/**
	 * Returns which of the names the element carries, or null.
	 */
	public String resolve(ScriptElement element)
	{
		// The match ignores case, and the first match is returned in its declared spelling.
		for (String name : names)
			if (name.equalsIgnoreCase(element.name))
				return name;

		return null;
	}
}
