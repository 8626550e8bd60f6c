package ZalviRio;

/**
 * A key column of an entity, with its alias.
 */
public class KeyColumn
{
	private final String name;
	private final String alias;

	public KeyColumn(String name, String alias)
	{
		this.name = name;
		this.alias = alias;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}
}
