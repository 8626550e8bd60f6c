package ZalviRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Command class that inserts an entity into a table, creating the table first if needed.
 */
public class InsertEntityCommand implements TableOperation {
   private static final ArrayList<String> VALID_TYPES = new ArrayList<String>();

   static {
      VALID_TYPES.add("string");
      VALID_TYPES.add("integer");
      VALID_TYPES.add("datetime");
      VALID_TYPES.add("boolean");
      VALID_TYPES.add("double");
      VALID_TYPES.add("long");
      VALID_TYPES.add("binary");
   }

   @Override
   public String getDisplayName() {
      return "";
   }
   
   @Override
   public void execute(OperationContext context) throws RsbException {
      
      OperationDetail detail = context.getDetail();
      SettingsUtil.applySettings(context.getOptions(), detail, false);
      String version = detail.get("version");

      // Check the required connection options.
      AzureTableOptions.requireOption(context.getOptions(), "account");
      AzureTableOptions.requireOption(context.getOptions(), "tablename");
      String tableUrl = AzureTableOptions.getServiceUrl(context.getOptions());
      
      String tableName = context.getInput("tablename");
      String partitionKey = context.getInput("partitionkey");
      String rowKey = context.getInput("rowKey");

      if (SettingsUtil.isNullOrEmpty(tableName)) {
         throw CommandErrors.invalidInput("The table name must be specified.");
      }

      if (SettingsUtil.isNullOrEmpty(partitionKey)) {
         throw CommandErrors.invalidInput("The partition key must be specified.");
      }

      if (SettingsUtil.isNullOrEmpty(rowKey)) {
         throw CommandErrors.invalidInput("The row key must be specified.");
      }
      // Parse the comma separated property inputs.
      RowCollector coll = new RowCollector();
      // One reader and collector serve all three inputs. readValues empties the collector after
      // each one.
      CsvReader reader = new CsvReader(coll, ',');

      List<String> columnNames = readValues(context, reader, coll, "propertyname");
      List<String> columnTypes = readValues(context, reader, coll, "propertytype");
      // Types are checked before the values are parsed, so a bad type fails first.
      validateTypes(context, columnTypes);
      List<String> columnValues = readValues(context, reader, coll, "propertyvalue");

      int colCount = columnNames.size();
      // Counts must match: 3 names with 2 types are rejected.
      if (colCount != columnTypes.size() || colCount != columnValues.size()) {
         throw CommandErrors.invalidInput("Property name, type, and value counts do not match.");
      }

      // Table creation is tried on every insert. An "already exists" error, found by its message
      // text, lets the insert go on; any other failure is rethrown.
      try {
         // Set up the request to the Azure service.
         TableRequestBuilder.prepareRequest(context, detail, "Tables", "POST", version);

         context.executeQuery(new CreateTableOperation(), detail);
      } catch (ServiceException e) {
         String errMsg = SettingsUtil.getMessage(e);
         if (errMsg != null && errMsg.contains("The table specified already exists.")) {
            //If the table exists, log it, and continue with the insert
            CommandLogger logger = ConfigParser.getLogger(context);
            if (logger != null) {
               logger.log(2, ScopeStatusEvent.TABLE_CREATION, "Table creation skipped: table already exists.");
            }
         } else 
            //Re-throw the exception if it's something else
            throw e;
      }
      // Build the JSON body of the entity.
      StringBuilder jb = new StringBuilder();
 		for(int i = 0; i < colCount; i++) {
 			PropertyColumn pcol = new PropertyColumn();
			pcol.name = columnNames.get(i);
			pcol.columnName = columnNames.get(i);
			pcol.value = columnValues.get(i);
 			pcol.dataType = EdmTypes.fromName(columnTypes.get(i));

 			// The first property opens the object and later ones add a comma. Each writes its
 			// "@odata.type" entry before the value.
 			jb.append(jb.length() > 0 ? "," : "{");
 			jb.append(SettingsUtil.jsonQuote(pcol.columnName + "@odata.type") + ": " + SettingsUtil.jsonQuote(pcol.dataType));
			jb.append(",");
 			
 			// Int64 values are written as quoted JSON strings. Other types go through
 			// formatProperty.
 			if (SettingsUtil.equalsIgnoreCase(pcol.dataType, "Edm.Int64")) {
				jb.append(SettingsUtil.jsonQuote(pcol.columnName) + ":" + SettingsUtil.jsonQuote(pcol.value));
 			} else {
            	jb.append(ODataJson.formatProperty(pcol, "", 2.0));
 			}
 		}
 		// PartitionKey and RowKey always come last. With no properties the builder is still empty,
 		// so this opens the object.
 		jb.append(jb.length() > 0 ? "," : "{");
        jb.append(SettingsUtil.jsonQuote("PartitionKey") + ":" + SettingsUtil.jsonQuote(partitionKey));
        jb.append(",");
        jb.append(SettingsUtil.jsonQuote("RowKey") + ":" + SettingsUtil.jsonQuote(rowKey));
 		jb.append("}");
		
		HttpSettings httpSettings = new HttpSettings(context.getOptions(), ConfigParser.getLogger(context));

		// Specify the service URL.
		httpSettings.setUrl(tableUrl);
				
		// Content-Type and Accept specify to use JSON.
		httpSettings.setContentType("application/json");
		httpSettings.setAccept("application/json");
		
		// Paths to the error code and message in JSON error responses.
		Hashtable<String, String[]> jsonPaths = new Hashtable<String, String[]>();
		jsonPaths.put("errorcodepath", 
			new String[] {"/json/odata.error/code"});
		jsonPaths.put("errormessagepath",
			new String[] {"/json/odata.error/message/value"});
		httpSettings.setOptions(jsonPaths);
		
		// Send the entity.
		HttpRequest request = new HttpRequest(httpSettings);
		
		request.setBody(jb.toString());
		
		// The request is closed even when sending throws.
		try {
			request.send();
		} finally {
			request.close();
		}
		context.setOutput("success","true");

		context.pushOutput();
	}
   
	private static List<String> readValues(final OperationContext context, final CsvReader reader,
			final RowCollector coll, final String optName) throws RsbException {
		try {
			reader.parse(readText(context, optName));
		} catch (Exception e) {
			throw CommandErrors.wrap(e);
		}
		// Copied before clear, because clear empties the collector's own list.
		List<String> values = new ArrayList<String>(coll.getValues());
		coll.clear();
		return values;
	}
	
	private static String readText(final OperationContext context, final String optName) throws RsbException {
		String text = context.getInput(optName);
		if (SettingsUtil.isNullOrEmpty(text)) {
			return "";
		}

		// If the options don't end in a newline, make it so for the parsing to work.
		char endChar = text.charAt(text.length() - 1);
		if (endChar != '\r' && endChar != '\n') {
			text += "\n";
		}
		return text;
	}
	
	/**
	 * Validates that all metadata types are eligible.
	 *
	 * @param context The command context.
	 * @param types The list of user-supplied types.
	 * @throws RsbException
	 */
	private static void validateTypes(final OperationContext context, final List<String> types) throws RsbException {
	    for (String type : types) {
		    // Every type must be one of VALID_TYPES. An empty list passes.
		    if (!SettingsUtil.containsString(VALID_TYPES, type, true)) {
			    throw CommandErrors.invalidInput("The operation {0} expects one of the following as a value for the attribute {1}. The eligible values are: {2}.",
				    context.getInput("operation"), "PropertyType", SettingsUtil.joinList(VALID_TYPES));
		    }
        }
	}
	
	/**
	 * Class that gathers an entire row from the supplied input, allowing later access to the values that form that row.
	 */
	class RowCollector implements RowHandler {

		/**
		 * A boolean that is set to true once an endRow event is encountered.
		 */
		private boolean rowEnded = false;

		/**
		 * The list of values in this row.
		 */
		private final List<String> values = new ArrayList<String>();

		/**
		 * An inner class, so instances are tied to the enclosing command object.
		 */
		private RowCollector() {
		}

		/**
		 * Add a value to the list of values being collected.
		 *
		 * @param value The string value to add to the list of values.
		 */
		@Override
		public void addValue(final String value) {
			if (this.rowEnded) {
				// A value after endRow means the input held a line break that was not inside
				// quotes.
				throw Unchecked.wrap(CommandErrors.error("Multiple rows detected; the paragraph must be enclosed in quotation marks."));
			}

			this.values.add(value);
		}

		/**
		 * Mark the end of the row so that any future addValue calls are in fact an error.
		 */
		@Override
		public void endRow() {
			this.rowEnded = true;
		}

		/**
		 * Gets the current list of values.
		 *
		 * @return The list of values.
		 */
		public List<String> getValues() {
			return this.values;
		}

		/**
		 * Clears the values in this collection, allowing reuse.
		 */
		public void clear() {
			this.values.clear();
			this.rowEnded = false;
		}
	}
}
