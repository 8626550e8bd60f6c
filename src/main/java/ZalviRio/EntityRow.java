package ZalviRio;

/**
 * An entity: its values and its key columns.
 */
public class EntityRow extends Item
{
	private final KeyColumn[] keys;

	public EntityRow(KeyColumn... keys)
	{
		// The array is kept as passed, and getKeys returns that same array.
		this.keys = keys;
	}

	public KeyColumn[] getKeys()
	{
		return keys;
	}
}
