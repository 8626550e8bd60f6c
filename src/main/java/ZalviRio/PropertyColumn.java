package ZalviRio;

/**
 * A property of an entity: its name, value and Edm type.
 */
public class PropertyColumn
{
	public String name = null;
	public String columnName = null;
	public String value = null;
	public String dataType = null;
}
