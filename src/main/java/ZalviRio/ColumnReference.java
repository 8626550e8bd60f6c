package ZalviRio;

/**
 * A column named by a reference.
 */
public class ColumnReference extends ColumnDefinition
{
	public ColumnReference(String name)
	{
		this.name = name;
	}
}
