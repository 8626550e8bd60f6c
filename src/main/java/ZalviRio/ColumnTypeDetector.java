/*
 * Passes each name/value pair through DetectedType.of and merges the result into that column's
 * running type, keeping names in first-seen order. With detection disabled, or for a null value,
 * the value counts as STRING, and merging STRING with any other type gives STRING.
 */
package ZalviRio;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Detects the type of each column from the values it is given.
 */
public class ColumnTypeDetector
{
	private final DetectionOptions options;
	private final ArrayList<String> names = new ArrayList<String>();
	private final Hashtable<String, DetectedType> types = new Hashtable<String, DetectedType>();

	public ColumnTypeDetector(DetectionOptions options)
	{
		this.options = options;
	}

	public void addValue(String name, String value)
	{
		DetectedType type = !options.isEnabled() || value == null ? DetectedType.STRING : DetectedType.of(value);

		// Checked before the put so that each name enters the list only once.
		if (!types.containsKey(name))
			names.add(name);

		// For example, "1" gives INT, then "2.5" gives DOUBLE, and INT merged with DOUBLE is
		// DOUBLE.
		types.put(name, types.containsKey(name) ? types.get(name).merge(type) : type);
	}

	public ArrayList<String> getColumnNames()
	{
		return names;
	}

	public Hashtable<String, DetectedType> getColumnTypes()
	{
		return types;
	}
}
