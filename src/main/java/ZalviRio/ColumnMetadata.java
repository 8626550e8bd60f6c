/*
 * Public fields with defaults that describe a column. A new instance is an unnamed, nullable
 * string column of SQL type VARCHAR that can be filtered, inserted and updated.
 */
package ZalviRio;

import java.util.Hashtable;
import java.util.Locale;

/**
 * The description of a column.
 */
public class ColumnMetadata
{
	public String name = null;
	/**
	 * The default string falls to VARCHAR in DataTypes.toSqlType, which matches the default
	 * sqlType.
	 */
	public String dataType = "string";
	public String typeName = null;
	public int sqlType = java.sql.Types.VARCHAR;
	public String description = null;
	public String tableName = null;
	public String baseTableName = null;
	public String sourceTableName = null;
	public String schemaName = null;
	public boolean nullable = true;
	public boolean key = false;
	public boolean unique = false;
	public boolean required = false;
	public boolean readOnly = false;
	public boolean filterable = true;
	public boolean insertable = true;
	public boolean updatable = true;
	public String dateFormat = null;
	public Locale locale = null;
	/**
	 * Stays null until a caller assigns a table.
	 */
	public Hashtable<String, String> properties = null;

	public void setInsertable(boolean insertable)
	{
		this.insertable = insertable;
	}

	public void setUpdatable(boolean updatable)
	{
		this.updatable = updatable;
	}
}
