package ZalviRio;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * A batch command over the entities that a statement's criteria select. execute prepares
 * the command, then plans its SQL: one DELETE when no rows are to be read (getMaxRows 0),
 * else over the loaded entities a temporary key table and a DELETE when bulk, or a
 * DELETE for each batch.
 */
public abstract class SqlBatchCommand
{
	protected SettingKey behaviorSetting = null;
	protected boolean commandEnabled = false;
	protected CommandRequest statement = null;
	protected DriverConnection settings = null;
	protected TableReference table = null;
	protected int batchSize = 100;
	protected OperationContext services = null;
	private final Hashtable<Integer, String> commands = new Hashtable<Integer, String>();

	public ArrayList<String> execute(CommandRequest statement, OperationContext context) throws Exception
	{
		this.statement = statement;
		this.services = context;
		this.settings = (DriverConnection) context.get("connection");
		prepareCommand();
		ArrayList<String> sql = new ArrayList<String>();

		if (!commandEnabled)
			return sql;

		if (getMaxRows(statement, context) == 0)
		{
			sql.add(buildDeleteSql(new ItemList<EntityRow>()));
			return sql;
		}

		ItemList<EntityRow> entities = getEntityList();

		if (isBulkDelete())
		{
			sql.add(createTempTableSql(entities, entities.isEmpty() ? new KeyColumn[0] : entities.get(0).getKeys()));
			sql.add(buildDeleteSql(entities));
		}
		else
		{
			for (int i = 0; i < entities.size(); i += getBatchSize())
			{
				ItemList<EntityRow> batch = new ItemList<EntityRow>();
				batch.addAll(entities.subList(i, Math.min(i + getBatchSize(), entities.size())));
				sql.add(buildDeleteSql(batch));
			}
		}

		return sql;
	}

	/**
	 * Finds the table and the batch size; the command is enabled unless its behavior setting is None.
	 */
	public void prepareCommand() throws Exception
	{
		table = hasTableTarget() ? getTableSource() : null;
		batchSize = SettingsUtil.toInt(settings.getString(SettingKey.BatchSize), batchSize);
		commandEnabled = table != null && !Strings.equalsIgnoreCase(settings.getString(behaviorSetting), "None");
	}

	protected void registerCommand(int code, String name)
	{
		commands.put(code, name);
	}

	public Hashtable<Integer, String> getCommands()
	{
		return commands;
	}

	/**
	 * The MaxRows setting, -1 for no limit.
	 */
	protected int getMaxRows(CommandRequest query, OperationContext context) throws Exception
	{
		return SettingsUtil.toInt(settings.getString(SettingKey.MaxRows), -1);
	}

	protected abstract boolean hasTableTarget() throws Exception;

	protected abstract TableReference getTableSource() throws Exception;

	protected abstract String createTempTableSql(ItemList<EntityRow> entities, KeyColumn[] keys) throws Exception;

	protected abstract String buildDeleteSql(ItemList<EntityRow> entities) throws Exception;

	protected abstract boolean isBulkDelete() throws Exception;

	protected abstract int getBatchSize();

	protected abstract ItemList<EntityRow> getEntityList() throws Exception;

	public Item getParameters()
	{
		return services.getSettings();
	}

	public CommandRequest getStatement()
	{
		return statement;
	}
}
