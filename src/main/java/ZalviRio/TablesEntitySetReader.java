package ZalviRio;

public class TablesEntitySetReader extends EntityReader implements EntityHandler
{
	private String nextTableName = null;
	private boolean readHeaders = true;
	private boolean initialized = false;
	private String baseUrl = null;

	@Override
	public void onRequest(RequestContext request) throws ApiException
	{
		// Setup runs once. Calls for later pages reuse the builder and change only its url.
		if (!initialized)
		{
			super.initialize(request);

			String apiVersion  = TableRequestBuilder.getApiVersion(request);

			/* Get the API information and load the request builder.
			 */
			TableRequestBuilder.prepareRequest(this.requestContext, builder, 
				"Tables", 
				"GET",
				apiVersion);

			/* Keep the base URL for pagination.
			 */
			baseUrl = builder.get("url");
			initialized = true;
		}

		/* Call the base method to build the request using the connection
		 * settings.
		 */
		try
		{
			// Conditions are ignored, so the table listing always fetches every table.
			request.getQueryInfo().setIgnoreConditions(true);
			super.executeRequest(request);
		}
		catch(ApiException exception)
		{
			// Only a not-authorized error with a SharedAccessSignature set is handled here; every
			// other error is rethrown.
			if ((!StringUtil.getMessage(exception).contains("This request is not authorized to perform this operation") ||
				StringUtil.isNullOrEmpty(settings.get("SharedAccessSignature"))))
			{
				throw(exception);
			}
			else if (StringUtil.isNullOrEmpty(settings.get("Tables")))
			{
				throw(ErrorHelper.wrap(exception, 
					"The request was not authorized. You may need to set the Tables connection property."));
			}
			else
			{
				String tables = settings.get("Tables");
			
				// In the fallback, each name in the Tables property becomes a table row, with the
				// backend URL plus the name as its href.
				for (String table : StringUtil.split(tables, true, ","))
				{
					builder.set("tablename", table);
					
					/* If we have failed on the entity list (someone with shared access signature passed in) then
					 * add a row for each table from the Tables property.
					 */
					writeTable(request, 
						TableRequestBuilder.buildUrl(builder, ((ConnectionInfo)this.requestContext.get("connection")).get("backend")) + table, 
						"EntitySet", 
						table, 
						"", 
						settings.getSchema(), 
						settings.getCatalog());		
				}
			}
		}

		/* Here we are paginating. We need to keep calling this method until
		 * we stop getting a NextTableName.
		 */
		if (!StringUtil.isNullOrEmpty(nextTableName))
		{
			// Header reading is re-armed for the next page. nextTableName is cleared before the
			// recursive call, so paging stops when a page brings no new one. Each page adds one
			// call level.
			readHeaders = true;
			builder.set("url", baseUrl + "?NextTableName=" + nextTableName);
			nextTableName = null;
			onRequest(this.requestContext);
		}
	}

	@Override
	public void onRow(ResultRow response) throws ApiException
	{
		/* Read the continuation NextTableName. If we find one then
		 * we need to generate another get.
		 */
		if (this.readHeaders)
		{
			boolean foundTableName = false;
	
			// Header indexes start at 1. Only the first row of each response is searched for the
			// continuation header.
			for (int i=1; i <= response.getCount("odata:header_name"); i++)
			{
				if (StringUtil.equalsIgnoreCase(response.getValue("odata:header_name", i), "x-ms-continuation-NextTableName"))
				{
					nextTableName = response.getValue("odata:header_value", i);
					foundTableName = true;
					break;
				}
			}
	
			if (!foundTableName) 
				nextTableName = null;
	
			this.readHeaders = false;
		}
	
		// href is set only on rows that have a TableName.
		if (!StringUtil.isNullOrEmpty(response.getValue("TableName")))
			response.setValue("href", TableRequestBuilder.buildUrl(builder, ((ConnectionInfo)this.requestContext.get("connection")).get("backend")) + response.getValue("TableName"));
	
		/* Let the base reader handle the row.
		 */
		super.onRow(response);
	}

	/**
	 * Make the row with the specified details.
	 */
	public static void writeTable(RequestContext request, 
		String newHref, 
		String newType, 
		String newTableName, 
		String description, 
		String schemaName,
		String catalogName) throws ApiException
	{
		// These rows are always marked TABLE, insertable, updateable, deletable and JSON.
		request.setColumn("BaseCatalogName", catalogName);
		request.setColumn("BaseSchemaName", schemaName);
		request.setColumn("TableName", newTableName);
		request.setColumn("TableType", "TABLE");
		request.setColumn("IsInsertable", "true");
		request.setColumn("IsUpdateable", "true");
		request.setColumn("IsDeletable", "true");

		request.setColumn("other:TableHref", newHref);
		request.setColumn("other:TableKind", newType);
		request.setColumn("other:TableRealName", newTableName);
		request.setColumn("other:ContentType", "JSON");
		request.setColumn("other:opentype", "false");

		if (!StringUtil.isNullOrEmpty(description))
			request.setColumn("Description", description);

		/* Store the row.
		 */
		request.pushRow();
	}
}
