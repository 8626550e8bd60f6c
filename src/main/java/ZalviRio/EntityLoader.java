package ZalviRio;

/**
 * Loads the entities that a command's criteria select; the caller's services hand it out.
 */
public interface EntityLoader
{
	public ItemList<EntityRow> load(QueryContext services, Item parameters, CommandRequest criteria) throws Exception;
}
