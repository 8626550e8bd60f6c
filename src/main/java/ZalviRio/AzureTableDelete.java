/*
 * Deletes rows from the statement's target table through the inherited batch-command flow.
 * prepareCommand registers the delete only when the command is enabled and the statement has a
 * target. Rows to delete are fetched once from the EntityLoader service and cached. Bulk mode is
 * chosen by a setting or a query hint. Temporary-table SQL is generated from the table's key
 * columns.
 */
package ZalviRio;

public class AzureTableDelete extends SqlBatchCommand  {

	/**
	 * Null until the first getEntityList call; after that the same list is returned, and no code
	 * in this class clears it.
	 */
	private ItemList<EntityRow> entityCache;
	
	public AzureTableDelete() {
		this.behaviorSetting = SettingKey.DeleteOptimizationBehavior;
	}

	@Override
	public void prepareCommand() throws Exception {
		super.prepareCommand();
		if (commandEnabled && statement.getTarget() != null) {
			registerCommand(16, "DELETE");
		}
	}

	@Override
	protected int getMaxRows(CommandRequest query, OperationContext context)  throws Exception {
		// With no condition and SupportDeleteAll on, 0 is returned instead of the inherited row
		// limit; with a condition, or with the setting off or absent (default false), the
		// superclass value applies.
		if (statement.getCriteria().getCondition() == null &&
			settings.getBoolean(SettingKey.SupportDeleteAll, false)) {
			return 0;
		}
		return super.getMaxRows(query, context);
	}

	@Override
	protected boolean hasTableTarget() {
        return statement != null && statement.getTarget() != null && statement.getTarget().getTable() != null;
    }

	@Override
	protected TableReference getTableSource() {
		// Returns null when the statement, its target or the target's table is missing, the same
		// checks hasTableTarget makes.
		if (statement != null && statement.getTarget() != null && statement.getTarget().getTable() != null) {
            return statement.getTarget().getTable().getSource();
        }
        return null;
	}

    /**
     * Builds the SQL that creates a temporary table holding the key columns of the target table.
     */
	@Override
	protected String createTempTableSql(ItemList<EntityRow> entities, KeyColumn[] keys) throws Exception {
        ItemList<ColumnDefinition> nameList = new ItemList<ColumnDefinition>();
        for (KeyColumn key : keys) {
            // A non-empty alias wins over the name, so key "Id" with alias "EntityId" yields
            // column "EntityId".
            nameList.add(new ColumnReference(SettingsUtil.isNullOrEmpty(key.getAlias()) ? key.getName() : key.getAlias()));
        }
        CreateTableStatement createTable = new CreateTableStatement(null);
        // The temp name is the table name plus "#Temp", so "Orders" becomes "Orders#Temp",
        // qualified with the same catalog and schema as the source.
        String tempTableName = this.table.getName() + "#Temp";        
        createTable.setTableName(TableReference.qualify(this.table.getCatalog(), this.table.getSchema(), tempTableName).getFullName());
        createTable.setColumns(nameList);
        // The copy statement pairs the source table with the create statement, and the generator
        // renders both as one SQL string.
        CopyTableStatement copyTable = new CopyTableStatement(null);
        copyTable.setSourceTable(this.table);
        copyTable.setTarget(createTable);
        SqlGenerator generator = SqlGenerator.getInstance();
        generator.generate(copyTable);
        return generator.getSql();
    }

	@Override
	protected String buildDeleteSql(ItemList<EntityRow> entities) throws Exception {
		String fullTableName = SqlGenerator.getInstance().formatTableName(this.table);
        StringBuilder builder = new StringBuilder();
        // The result is "DELETE FROM " followed by the generator's formatted table name, with no
        // WHERE clause appended.
        builder.append("DELETE FROM ").append(fullTableName);
        return builder.toString();
	}

	@Override
	protected boolean isBulkDelete()
    {
        // Bulk delete applies when BatchOperationMode equals "General" (case ignored) or the
        // criteria hints contain BULK_DELETE.
        return SettingsUtil.equalsIgnoreCase("General", settings.getString(SettingKey.BatchOperationMode)) ||
                SettingsUtil.contains(settings.getHints(statement.getCriteria()), "BULK_DELETE");
    }

	@Override
	protected int getBatchSize() {
		return batchSize;
	}
	
	@Override
	protected ItemList<EntityRow> getEntityList() throws Exception {
		if (entityCache == null) {
			entityCache = ((EntityLoader)services.getService(EntityLoader.class)).load(services, getParameters(), getStatement().getCriteria());
		}
		return entityCache;
	}
}
