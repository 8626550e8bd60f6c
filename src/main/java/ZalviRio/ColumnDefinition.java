/*
 * Describes a table column through public fields and maps its SQL type name to a short type name
 * through a lookup table shared by all instances. The table is filled on first use under a lock,
 * lookups ignore case by upper-casing the key, and an unknown type throws. clone copies every
 * field into a new instance.
 */
package ZalviRio;

import java.util.Hashtable;

public class ColumnDefinition implements Copyable {
	
	/**
	 * Starts empty; getTypeMap fills it once, and all access goes through that method.
	 */
	private static final Hashtable<String, String> TYPE_MAP = new Hashtable<String, String>();
	
	public String javaType = "";
	public String name = "";
	public String defaultValue = null;
	public String sqlType  = "";
	public String format = "";
	public boolean nullable = true;
	public boolean primaryKey = false;
	public boolean indexed = false;
	public String comment = "";
	public String collation = null;
	public String encoding = null;
	
	/**
	 * Computed from sqlType on each call rather than read from the javaType field, so the two can
	 * differ.
	 */
	public String getJavaType() throws Exception {
		return mapSqlType(this.sqlType);
	}

	private static Hashtable<String, String> getTypeMap() {
		 synchronized (TYPE_MAP) {
	            // The size check inside the lock makes concurrent first callers fill the map only
	            // once.
	            if (TYPE_MAP.size() == 0) {
	            	
	            	/* boolean */
	                TYPE_MAP.put("BIT", "bool");
	                
	                /* numbers */
	                TYPE_MAP.put("TINYINT", "int");
	                TYPE_MAP.put("SMALLINT", "int");
	                TYPE_MAP.put("INT", "int");
	                TYPE_MAP.put("INTEGER", "int");
	                TYPE_MAP.put("DOUBLE", "double");
	                TYPE_MAP.put("BIGINT", "long");
	                TYPE_MAP.put("FLOAT", "double");
	                TYPE_MAP.put("DECIMAL", "decimal");
	                // NUMERIC maps to "double" while DECIMAL maps to "decimal", so the two are not
	                // interchangeable here.
	                TYPE_MAP.put("NUMERIC", "double");
	                
	                /* date */
	                TYPE_MAP.put("DATE", "datetime");
	                TYPE_MAP.put("TIME", "datetime");
	                TYPE_MAP.put("TIMESTAMP", "datetime");
	                TYPE_MAP.put("DATETIME", "datetime");

	                /* string */
	                TYPE_MAP.put("VARCHAR", "string");
	                TYPE_MAP.put("TEXT", "string");
	                TYPE_MAP.put("NVARCHAR", "string");
	                TYPE_MAP.put("LONGTEXT", "string");
	                TYPE_MAP.put("CHAR", "string");
	                TYPE_MAP.put("UUID", "string");
	                
	                /* binary */
	                TYPE_MAP.put("BINARY", "binary");
	                // BINARY and VARBINARY map to different names, unlike the string types, which
	                // all map to "string".
	                TYPE_MAP.put("VARBINARY", "varbinary");
	            }
	     }

	     return TYPE_MAP;
	}

	private static String mapSqlType(String sqlType) throws Exception
    {
		// sqlType must be non-null because toUpperCase is called on it; "varchar" becomes
		// "VARCHAR" and maps to "string".
		String key = sqlType.toUpperCase();
        if (getTypeMap().containsKey(key))
        {
            return getTypeMap().get(key);
        }

        // Any name not in the table, such as "XML", raises an error quoting the upper-cased key.
        throw ExceptionFactory.create("The value [{0}] is not valid as a data type.", key);
    }
	
	@Override
	public Object clone()
    {
		ColumnDefinition copy = new ColumnDefinition();
		copy.javaType = this.javaType;
        copy.name = this.name;
        copy.defaultValue = this.defaultValue;
        copy.sqlType = this.sqlType;
        copy.format = this.format;
        copy.nullable = this.nullable;
        copy.primaryKey = this.primaryKey;
        copy.indexed = this.indexed;
        copy.comment = this.comment;
        copy.collation = this.collation;
        copy.encoding = this.encoding;
        return copy;
    }

}
