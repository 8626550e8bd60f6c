/*
 * Holds a string that is never null: setting null stores the empty string, and clear resets it to
 * empty.
 */
package ZalviRio;

/**
 * A mutable string holder.
 */
public class TextValue
{
	private String value = "";

	public void set(String value)
	{
		this.value = value == null ? "" : value;
	}

	public String get()
	{
		return value;
	}

	public String getValue()
	{
		return value;
	}

	public int length()
	{
		return value.length();
	}

	public void clear()
	{
		value = "";
	}
}
