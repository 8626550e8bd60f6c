package ZalviRio;

/**
 * The settings that SQL statements are parsed with.
 */
public class SqlContext
{
	public final Item settings = new Item();
}
