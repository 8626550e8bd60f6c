/*
 * Maps type names to canonical names, and canonical names to java.sql.Types codes.
 */
package ZalviRio;

import java.sql.Types;

public class DataTypes
{
	/**
	 * The canonical name of a data type.
	 */
	public static String normalize(String type)
	{
		// Aliases collapse without regard to case, so Int32 becomes int; unknown names come back
		// lowercased, and a null type throws NullPointerException.
		switch (type.toLowerCase())
		{
			case "boolean":
			case "bit":
				return "bool";
			case "integer":
			case "int32":
				return "int";
			case "int64":
				return "long";
			case "float":
			case "decimal":
				return "double";
			case "date":
			case "timestamp":
				return "datetime";
			default:
				return type.toLowerCase();
		}
	}

	/**
	 * The java.sql.Types code of a canonical data type.
	 */
	public static int toSqlType(String type)
	{
		// Matches only lowercase canonical names, so Integer gives VARCHAR unless it first goes
		// through normalize.
		switch (type)
		{
			case "bool":
				return Types.BOOLEAN;
			case "int":
				return Types.INTEGER;
			case "long":
				return Types.BIGINT;
			case "double":
				return Types.DOUBLE;
			case "datetime":
				return Types.TIMESTAMP;
			default:
				return Types.VARCHAR;
		}
	}
}
