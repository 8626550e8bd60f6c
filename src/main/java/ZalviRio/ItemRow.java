/*
 * Exposes an Item as a result row. Reads pass straight to the item, and writes go through Item.set
 * unless setReadOnly(true) was called, in which case setValue throws an ApiException instead.
 */
package ZalviRio;

/**
 * A result row over an item.
 */
public class ItemRow implements ResultRow
{
	private final Item item;
	private boolean readOnly = false;

	public ItemRow(Item item)
	{
		this.item = item;
	}

	public void setReadOnly(boolean readOnly)
	{
		this.readOnly = readOnly;
	}

	public Item getItem()
	{
		return item;
	}

	@Override
	public int getCount(String name)
	{
		return item.getCount(name);
	}

	@Override
	public String getValue(String name)
	{
		return item.getValue(name);
	}

	@Override
	public String getValue(String name, int index)
	{
		// Builds name#index, which Item.getValue reads as the index-th value counting from 1, so
		// index 2 gives the second value.
		return item.getValue(name + "#" + index);
	}

	@Override
	public void setValue(String name, String value) throws ApiException
	{
		if (readOnly)
			throw new ApiException("rsb:row", "The row is read-only: '" + name + "' cannot be set.");

		item.set(name, value);
	}
}
