package ZalviRio;

public class ODataJson
{
	/**
	 * "prefix+name": value, a number or boolean as it is and anything else as a string.
	 */
	public static String formatProperty(PropertyColumn column, String prefix, double version)
	{
		boolean literal = SettingsUtil.contains(new String[] { "Edm.Int32", "Edm.Double", "Edm.Boolean" }, column.dataType);
		return SettingsUtil.jsonQuote(prefix + column.columnName) + ":" + (literal ? column.value.trim().toLowerCase() : SettingsUtil.jsonQuote(column.value));
	}
}
