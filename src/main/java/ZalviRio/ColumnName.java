package ZalviRio;

/**
 * The prefix and local name of prefix:name.
 */
public class ColumnName
{
	public String prefix = null;
	public String name = null;
}
