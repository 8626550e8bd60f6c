package ZalviRio;

import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.TreeSet;

public class AttributeNames
{
	/**
	 * Parses prefix:name, name#N (the N-th value) and name# (all values);
	 * a name with a wildcard is a meta name. Returns null for an invalid name.
	 */
	public static AttributeName parse(String attName, boolean caseSensitive)
	{
		if (Strings.isNullOrEmpty(attName))
			return null;

		AttributeName bnm = new AttributeName();
		String n = caseSensitive ? attName : attName.toLowerCase();
		int hash = n.lastIndexOf('#');

		if (hash != -1)
		{
			String index = n.substring(hash + 1);
			n = n.substring(0, hash);
			bnm.isIndexed = true;
			bnm.index = -1;

			if (index.length() > 0)
			{
				try
				{
					bnm.index = Integer.parseInt(index);
				}
				catch (NumberFormatException e)
				{
					return null;
				}

				if (bnm.index < 1)
					return null;
			}
		}

		int p = n.indexOf(':');
		int at = n.indexOf('@');

		if (at >= 0 && p > at)
			p = -1;

		bnm.prefix = p == -1 ? null : n.substring(0, p);
		bnm.name = n.substring(p + 1);

		if (bnm.name.length() == 0)
			return null;

		bnm.isMeta = n.indexOf('*') != -1 || n.indexOf('?') != -1;
		bnm.key = n;
		return bnm;
	}

	/**
	 * The keys of the map, in order.
	 */
	public static Enumeration keys(Map map)
	{
		return Collections.enumeration(new TreeSet(map.keySet()));
	}
}
