/*
 * Handles a statement without running it: a column-list query only receives the column metadata of
 * the command, any other statement is just logged, and the result reports an update count of zero.
 * A ScriptException that ErrorPolicy deems ignorable is logged with its message instead of thrown.
 */
package ZalviRio;

class IgnorableQueryStatement extends StatementBase
	{

	@Override
	public QueryResult executeQuery() throws Exception
		{
			
		StatementNode query = getStatementNode();
		
		if( query instanceof ColumnListNode )
			{
			
			try
				{
				QueryMetadata metadata = command.getMetadata();				
				
				if( metadata != null )
					{
					ColumnListNode columnList = (ColumnListNode)query;

					
					columnList.setColumns(metadata.getColumns());
					}
				}
			catch( ScriptException e )
				{
				
				if( false == ErrorPolicy.isIgnorable(e) )
					{
					throw e;
					}
				
				logger.log(0, LogCategory.QUERY, "Query Ignored: \"{0}\". {1}", command.getText(), StringUtil.getMessage(e));
				
				}
						
			}
		else
			{
			logger.log(0, LogCategory.QUERY, "Query Ignored: \"{0}\". ", command.getText());
			}

		return new ResultBuilder(connection, null).withUpdateCount(0).build();

		}

	}
