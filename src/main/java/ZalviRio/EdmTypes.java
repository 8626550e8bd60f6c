package ZalviRio;

public class EdmTypes
{
	/**
	 * The Edm type of a type name (string, integer, datetime, boolean, double, long, binary).
	 */
	public static String fromName(String type)
	{
		switch (type.toLowerCase())
		{
			case "integer":
				return "Edm.Int32";
			case "datetime":
				return "Edm.DateTime";
			case "boolean":
				return "Edm.Boolean";
			case "double":
				return "Edm.Double";
			case "long":
				return "Edm.Int64";
			case "binary":
				return "Edm.Binary";
			default:
				return "Edm.String";
		}
	}
}
