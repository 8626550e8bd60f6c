package ZalviRio;

import java.util.HashMap;
import java.util.TreeSet;
import java.util.Vector;

/**
 * The attribute bag: a case-insensitive attribute set.
 */
public class Item extends AttributeSet
{
	public Item()
	{
		super(false);
	}

	/**
	 * The values of an attribute; search looks through the prefix order
	 * for an unprefixed name.
	 */
	public Vector getValues(String name, boolean search)
	{
		AttributeName bnm = AttributeNames.parse(name, isCaseSensitive());

		if (bnm == null)
			return null;

		return search ? getAttributeValues(bnm.key) : (Vector) getValues().get(bnm.key);
	}

	/**
	 * The value of an attribute (name#N reads the N-th), the first if it has several.
	 */
	public String getValue(String name)
	{
		AttributeName bnm = AttributeNames.parse(name, isCaseSensitive());

		if (bnm == null)
			return null;

		Vector v = getAttributeValues(bnm.key);
		int index = bnm.index > 0 ? bnm.index - 1 : 0;

		return v == null || index >= v.size() ? null : (String) v.get(index);
	}

	public String get(String name)
	{
		return getValue(name);
	}

	public int getCount(String name)
	{
		Vector v = getValues(name, true);
		return v == null ? 0 : v.size();
	}

	/**
	 * The names that match a pattern (all names when it is null).
	 */
	public Vector getNames(String pattern, boolean strict)
	{
		if (pattern == null)
			return new Vector(new TreeSet(getValues().keySet()));

		HashMap matches = new HashMap();
		AttributeName bnm = AttributeNames.parse(pattern, isCaseSensitive());

		if (bnm != null)
			collectMatches(bnm, matches, strict);

		return new Vector(new TreeSet(matches.keySet()));
	}

	/**
	 * Sets an attribute (name# appends, a null value removes); false if it can't be set.
	 */
	public boolean set(String name, String value)
	{
		try
		{
			return setAttribute(name, value, true);
		}
		catch (RsbException e)
		{
			return false;
		}
	}

	public void put(String name, String value)
	{
		set(name, value);
	}

	public boolean add(String name, String value)
	{
		return set(name + "#", value);
	}

	public void remove(String name)
	{
		set(name, null);
	}
}
