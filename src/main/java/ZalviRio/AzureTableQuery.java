/*
 * Discovers the column schema of one table by reading sample rows and feeding every property value
 * into a ColumnTypeDetector. execute reads the settings, builds the request URL, picks an XML feed
 * or JSON pager by API version and backend, and pages with $top and continuation keys until
 * RowScanDepth rows are read or no keys come back. The same pager and detector live across all
 * pages, so row counts and detected types accumulate. defineColumns then registers the three
 * system columns first and the remaining detected columns in sorted order, each through addColumn.
 */
package ZalviRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AzureTableQuery
  extends TableQueryBase
  implements ScriptOperation
{
  private ColumnTypeDetector columnMetadata;
  /**
   * Holds PartitionKey, RowKey and Etag; these are stripped from the detected columns and re-added
   * as fixed string columns with key or read-only flags.
   */
  private List<String> systemColumns;
  
  /**
   * Handles pages in XML feed form, where each entry's values sit under content with a
   * "properties." prefix.
   */
  class FeedPager
    implements PageSource
  {
    private final ColumnTypeDetector columns;
    /**
     * Counts rows handled so far across every page, since execute keeps one pager for the whole
     * scan.
     */
    private int rowCount = 0;
    
    public FeedPager(ColumnTypeDetector metadata) {
      this.columns = metadata;
    }
    
    @Override
    public ResponseParser createParser()
      throws DataException
    {
      // A fresh parser is built for each page, but it reports back to this same pager through
      // setHandler(this).
      XmlResponseParser parser = new XmlResponseParser(new ParserContext().build());
      
      parser.setRecursive(true);
      parser.setPath("feed/entry/content");
      parser.setStrict(false);
      parser.setNamespaceAware(false);
      parser.setHandler(this);
      
      return parser;
    }
    
    @Override
    public void handleResponse(ScriptItem row)
      throws DataException
    {
      AttributeMap props = row.getAttributes();
      String[] names = props.getNames("properties.*");
      for (String name : names)
      {
        // Drops the prefix so the detector sees the bare property name; for example,
        // "properties.Price" becomes "Price".
        String column = name.substring("properties.".length(), name.length());
        this.columns.addValue(column, props.get(name));
      }
      this.rowCount += 1;
    }
    
    @Override
    public int getRowCount() {
      return this.rowCount;
    }
  }
  
  /**
   * Handles pages in line-delimited JSON, where each object under value is one row whose attribute
   * names are already the column names.
   */
  class JsonPager
    implements PageSource
  {
    private final ColumnTypeDetector columns;
    private int rowCount = 0;
    
    public JsonPager(ColumnTypeDetector metadata) {
      this.columns = metadata;
    }
    
    @Override
    public ResponseParser createParser()
      throws DataException
    {
      JsonResponseParser parser = new JsonResponseParser(new ParserContext().build());
      
      parser.setFormat("ldjson");
      parser.setRecursive(true);
      parser.setStrict(false);
      parser.setPath("/json/value");
      parser.setHandler(this);
      
      return parser;
    }
    
    @Override
    public void handleResponse(ScriptItem row)
      throws DataException
    {
      AttributeMap props = row.getAttributes();
      // Every attribute is passed on, including any type annotation entries; removeMetadataColumns
      // drops those later.
      for (String prop : props.getNames("*")) {
        this.columns.addValue(prop, props.get(prop));
      }
      this.rowCount += 1;
    }
    
    @Override
    public int getRowCount() {
      return this.rowCount;
    }
  }
  
  /**
   * Lets execute drive either pager the same way: it asks for a parser per page and reads the
   * running row count to decide when to stop.
   */
  interface PageSource
    extends ResponseHandler
  {
    ResponseParser createParser()
      throws DataException;
    
    int getRowCount();
  }
  
  @Override
  public void execute(ScriptItem item)
    throws DataException
  {
    super.initialize(item);
    
    this.schemaOnly = true;
    this.cacheResults = false;
    
    String backend = SettingsUtil.defaultIfEmpty(this.settings.get("Backend"), "Storage");
    String typeDetectionScheme = SettingsUtil.defaultIfEmpty(this.settings.get("TypeDetectionScheme"), "RowScan");
    
    int pageSize = SettingsUtil.toInt(this.settings.get("PageSize"), 1000);
    // RowScanDepth falls back to the page size, so by default one full page is scanned; a value
    // below 1 is rejected, while PageSize itself gets no check here.
    int rowScanDepth = SettingsUtil.toInt(this.settings.get("RowScanDepth"), pageSize);
    if (rowScanDepth < 1) {
      throw Errors.invalidArgument("RowScanDepth must be greater than 0");
    }
    
    DetectionOptions scheme = new DetectionOptions();
    // Only "None" switches detection off; any other scheme name leaves the default options in
    // place.
    if (SettingsUtil.equalsIgnoreCase(typeDetectionScheme, "None")) {
      scheme.disable();
    }
    
    this.columnMetadata = new ColumnTypeDetector(scheme);
    this.systemColumns = new ArrayList();
    this.systemColumns.add("PartitionKey");
    this.systemColumns.add("RowKey");
    this.systemColumns.add("Etag");
    
    String tableName = item.getAttribute("tablename");
    String apiVersion = TableRequestBuilder.getApiVersion(item);
    
    TableRequestBuilder.prepareRequest(item, this.connection, tableName, "GET", apiVersion);
    
    String uri = RequestUris.getUri(this.connection);
    
    HttpRequest request = new HttpRequest(this.connection, ConfigParser.getLogger(item));
    
    prepare();
    
    item.getAttributes().setFlag(true);
    item.getAttributes().setFlag(this.strictMode);
    
    PageSource pager;
    // The first four characters of the API version are read as a year. Versions up to 2014 get the
    // XML feed unless the backend is CosmosDB; everything else gets JSON with an explicit Accept
    // header.
    if ((SettingsUtil.toInt(apiVersion.substring(0, 4), 0) <= 2014) && (!SettingsUtil.equalsIgnoreCase("CosmosDB", backend))) {
      pager = new FeedPager(this.columnMetadata);
    } else {
      pager = new JsonPager(this.columnMetadata);
      request.setAccept("application/json");
    }
    
    // Page through the table until enough rows are scanned or no continuation keys are returned
    int maxPageSize = Math.min(rowScanDepth, pageSize);
    // The keys start empty but are never sent empty: the continuation part is only added once
    // nextPage has been set from a previous response.
    String nextPartitionKey = "";
    String nextRowKey = "";
    int nextPage = 0;
    do {
      int currentCount = pager.getRowCount();
      String continuation = nextPage != 0 ? "&NextPartitionKey=" + SettingsUtil.urlEncode(nextPartitionKey) + "&NextRowKey=" + SettingsUtil.urlEncode(nextRowKey) : "";
      
      // Asks for whatever is left of the scan depth when that is under a page, and otherwise for
      // maxPageSize; with a depth of 2500 and a page size of 1000, the requests ask for 1000,
      // 1000, then 500.
      String top = "?$top=" + (rowScanDepth - currentCount < pageSize ? rowScanDepth - currentCount : maxPageSize);
      String url;
      // If the base URI already carries a query, $top joins it with "&" instead of a second "?",
      // and no extra "&" is added when the URI already ends in one.
      if (uri.contains("?")) {
        String suffix = top.substring(1);
        url = uri.endsWith("&") ? uri + suffix + continuation : uri + "&" + suffix + continuation;
      } else {
        url = uri + top + continuation;
      }
      
      request.setUrl(url);
      
      // A new parser is made per page but is fed to the same pager, so the detector and row count
      // keep growing.
      ResponseParser parser = pager.createParser();
      
      RequestExecutor executor = new RequestExecutor(request, parser);
      try
      {
        executor.execute();
      } catch (HttpException ex) {
        // Authorization errors are marked not recoverable, while every other HTTP failure is
        // marked recoverable; both are rethrown.
        ex.setRecoverable(!SettingsUtil.inList(SettingsUtil.getErrorCode(ex), new String[] { "AuthorizationFailure", "AuthorizationPermissionMismatch" }, false, true));
        
        throw ex;
      }
      
      Hashtable<String, String> headers = executor.getResponse().getHeaders();
      nextPartitionKey = headers.get("x-ms-continuation-nextpartitionkey");
      nextRowKey = headers.get("x-ms-continuation-nextrowkey");
      // Both continuation headers must be present and non-empty to fetch another page; a missing
      // one ends the loop even if the depth is not reached.
      nextPage = (SettingsUtil.isNullOrEmpty(nextPartitionKey)) || (SettingsUtil.isNullOrEmpty(nextRowKey)) ? 0 : 1;
      
    } while ((pager.getRowCount() < rowScanDepth) && (nextPage != 0));
    
    defineColumns(extractAccount(this.connection.get("account"), backend), tableName);
  }
  
  private static String extractAccount(String account, String backend)
  {
    // Only AzureStack accounts containing a dot are trimmed: first to the text before the first
    // dot, then to the text after the last slash, so "x/y/acct.table" becomes "acct". Other
    // backends return the account unchanged, null included.
    if ((SettingsUtil.equalsIgnoreCase(backend, "AzureStack")) && (!SettingsUtil.isNullOrEmpty(account)) && (account.indexOf('.') > -1)) {
      account = account.substring(0, account.indexOf('.'));
      if (account.indexOf('/') > -1) {
        account = account.substring(account.lastIndexOf('/') + 1);
      }
    }
    
    return account;
  }
  
  private void defineColumns(String account, String tableName)
    throws DataException
  {
    ArrayList<String> rawColumns = this.columnMetadata.getColumnNames();
    Hashtable<String, DetectedType> typeMap = this.columnMetadata.getColumnTypes();
    
    // System and annotation columns are removed first so they are not listed twice or as data
    // columns.
    removeMetadataColumns(rawColumns, typeMap);
    
    for (String column : this.systemColumns) {
      addColumn(column, DataTypes.normalize("string"), account, tableName);
    }
    
    // Detected columns are sorted by name after the system columns, giving an order that does not
    // depend on the order in which rows came back.
    String[] columns = SettingsUtil.sort(SettingsUtil.toArray(rawColumns));
    for (String column : columns) {
      addColumn(column, DataTypes.normalize(typeMap.get(column).getTypeName()), account, tableName);
    }
  }
  
  private void removeMetadataColumns(List<String> rawColumns, Hashtable<String, DetectedType> typeMap)
  {
    List<String> forRemoval = new ArrayList();
    // Matches are gathered first and removed afterwards, since removing from typeMap while
    // iterating its key set would fail.
    for (String column : typeMap.keySet()) {
      if ((column.endsWith(".type")) || (column.endsWith("odata.type")) || (SettingsUtil.contains(this.systemColumns, column))) {
        forRemoval.add(column);
      }
    }
    for (String removal : forRemoval) {
      typeMap.remove(removal);
      rawColumns.remove(removal);
    }
  }
  

  /**
   * Builds and registers one ColumnInfo; the schema name is the account plus ".Tables", so account
   * "acct" gives "acct.Tables".
   */
  private void addColumn(String name, String dt, String account, String tableName)
    throws DataException
  {
    String isStandardColumn = "false";
    ColumnInfo col = new ColumnInfo();
    col.name = name;
    col.dataType = dt;
    col.description = ("The " + name + " field.");
    col.sqlType = DataTypes.toSqlType(dt);
    col.tableName = tableName;
    col.baseTableName = tableName;
    col.sourceTableName = tableName;
    col.schemaName = (account + ".Tables");
    
    // System columns are not nullable and are flagged standard. Etag is read-only and not
    // filterable, while PartitionKey and RowKey form the required, unique key and cannot be
    // updated.
    if (SettingsUtil.contains(this.systemColumns, name)) {
      col.nullable = false;
      isStandardColumn = "true";
      if (SettingsUtil.equalsIgnoreCase(name, "Etag")) {
        col.typeName = "CData.Etag";
        col.filterable = false;
        col.readOnly = true;
        col.setInsertable(false);
        col.setUpdatable(false);
      } else {
        col.key = true;
        col.unique = true;
        col.setUpdatable(false);
        col.required = true;
      }
    } else if (SettingsUtil.equalsIgnoreCase(name, "Timestamp")) {
      col.readOnly = true;
      col.setInsertable(false);
      col.setUpdatable(false);
    }
    
    // properties may be null on a new ColumnInfo, so it is created before the flag is stored.
    if (col.properties == null) {
      col.properties = new Hashtable();
    }
    col.properties.put("IsStandardColumn", isStandardColumn);
    
    registerColumn(col);
  }
}
