package ZalviRio;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class AzureTableQuery
  extends TableQueryBase
  implements ScriptOperation
{
  private ColumnTypeDetector columnMetadata;
  private List<String> systemColumns;
  
  class FeedPager
    implements PageSource
  {
    private final ColumnTypeDetector columns;
    private int rowCount = 0;
    
    public FeedPager(ColumnTypeDetector metadata) {
      this.columns = metadata;
    }
    
    @Override
    public ResponseParser createRequest()
      throws DataException
    {
      XmlResponseParser request = new XmlResponseParser(new ParserContext().build());
      
      request.setRecursive(true);
      request.setPath("feed/entry/content");
      request.setStrict(false);
      request.setNamespaceAware(false);
      request.setHandler(this);
      
      return request;
    }
    
    @Override
    public void handleResponse(ScriptItem s)
      throws DataException
    {
      AttributeMap tp = s.getAttributes();
      String[] headers = tp.getNames("properties.*");
      for (String hdr : headers)
      {
        String cname = hdr.substring("properties.".length(), hdr.length());
        this.columns.addValue(cname, tp.get(hdr));
      }
      this.rowCount += 1;
    }
    
    @Override
    public int getRowCount() {
      return this.rowCount;
    }
  }
  
  class JsonPager
    implements PageSource
  {
    private final ColumnTypeDetector columns;
    private int rowCount = 0;
    
    public JsonPager(ColumnTypeDetector metadata) {
      this.columns = metadata;
    }
    
    @Override
    public ResponseParser createRequest()
      throws DataException
    {
      JsonResponseParser request = new JsonResponseParser(new ParserContext().build());
      
      request.setFormat("ldjson");
      request.setRecursive(true);
      request.setStrict(false);
      request.setPath("/json/value");
      request.setHandler(this);
      
      return request;
    }
    
    @Override
    public void handleResponse(ScriptItem s)
      throws DataException
    {
      AttributeMap props = s.getAttributes();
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
  
  interface PageSource
    extends ResponseHandler
  {
    ResponseParser createRequest()
      throws DataException;
    
    int getRowCount();
  }
  
  @Override
  public void execute(ScriptItem tp)
    throws DataException
  {
    super.initialize(tp);
    
    this.schemaOnly = true;
    this.cacheResults = false;
    
    String backend = SettingsUtil.defaultIfEmpty(this.settings.get("Backend"), "Storage");
    String typeDetectionScheme = SettingsUtil.defaultIfEmpty(this.settings.get("TypeDetectionScheme"), "RowScan");
    
    int pageSize = SettingsUtil.toInt(this.settings.get("PageSize"), 1000);
    int rowScanDepth = SettingsUtil.toInt(this.settings.get("RowScanDepth"), pageSize);
    if (rowScanDepth < 1) {
      throw Errors.invalidArgument("RowScanDepth must be greater than 0");
    }
    
    DetectionOptions scheme = new DetectionOptions();
    if (SettingsUtil.equalsIgnoreCase(typeDetectionScheme, "None")) {
      scheme.disable();
    }
    
    this.columnMetadata = new ColumnTypeDetector(scheme);
    this.systemColumns = new ArrayList();
    this.systemColumns.add("PartitionKey");
    this.systemColumns.add("RowKey");
    this.systemColumns.add("Etag");
    
    String tableName = tp.getAttribute("tablename");
    String apiVersion = TableRequestBuilder.getApiVersion(tp);
    
    TableRequestBuilder.prepareRequest(tp, this.connection, tableName, "GET", apiVersion);
    
    String uri = RequestUris.getUri(this.connection);
    
    HttpRequest request = new HttpRequest(this.connection, ConfigParser.getLogger(tp));
    
    prepare();
    
    tp.getAttributes().setFlag(true);
    tp.getAttributes().setFlag(this.strictMode);
    
    PageSource pager;
    if ((SettingsUtil.toInt(apiVersion.substring(0, 4), 0) <= 2014) && (!SettingsUtil.equalsIgnoreCase("CosmosDB", backend))) {
      pager = new FeedPager(this.columnMetadata);
    } else {
      pager = new JsonPager(this.columnMetadata);
      request.setAccept("application/json");
    }
    
    // Page through the table until enough rows are scanned or no continuation keys are returned
    int maxPageSize = Math.min(rowScanDepth, pageSize);
    String nextPartitionKey = "";
    String nextRowKey = "";
    int nextPage = 0;
    do {
      int currentCount = pager.getRowCount();
      String nextColumn = nextPage != 0 ? "&NextPartitionKey=" + SettingsUtil.urlEncode(nextPartitionKey) + "&NextRowKey=" + SettingsUtil.urlEncode(nextRowKey) : "";
      
      String topColumn = "?$top=" + (rowScanDepth - currentCount < pageSize ? rowScanDepth - currentCount : maxPageSize);
      String param;
      if (uri.contains("?")) {
        String suffix = topColumn.substring(1);
        param = uri.endsWith("&") ? uri + suffix + nextColumn : uri + "&" + suffix + nextColumn;
      } else {
        param = uri + topColumn + nextColumn;
      }
      
      request.setUrl(param);
      
      ResponseParser subRequest = pager.createRequest();
      
      RequestExecutor rt = new RequestExecutor(request, subRequest);
      try
      {
        rt.execute();
      } catch (HttpException ex) {
        ex.setRecoverable(!SettingsUtil.inList(SettingsUtil.getErrorCode(ex), new String[] { "AuthorizationFailure", "AuthorizationPermissionMismatch" }, false, true));
        
        throw ex;
      }
      
      Hashtable<String, String> resp = rt.getResponse().getHeaders();
      nextPartitionKey = (String)resp.get("x-ms-continuation-nextpartitionkey");
      nextRowKey = (String)resp.get("x-ms-continuation-nextrowkey");
      nextPage = (SettingsUtil.isNullOrEmpty(nextPartitionKey)) || (SettingsUtil.isNullOrEmpty(nextRowKey)) ? 0 : 1;
      
    } while ((pager.getRowCount() < rowScanDepth) && (nextPage != 0));
    
    defineColumns(extractAccount(this.connection.get("account"), backend), tableName);
  }
  
  private static String extractAccount(String account, String backend)
  {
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
    
    removeMetadataColumns(rawColumns, typeMap);
    
    for (String hdr : this.systemColumns) {
      addColumn(hdr, DataTypes.normalize("string"), account, tableName);
    }
    
    String[] columns = SettingsUtil.sort(SettingsUtil.toArray(rawColumns));
    for (String column : columns) {
      addColumn(column, DataTypes.normalize(((DetectedType)typeMap.get(column)).getTypeName()), account, tableName);
    }
  }
  
  private void removeMetadataColumns(List<String> rawColumns, Hashtable<String, DetectedType> typeMap)
  {
    List<String> forRemoval = new ArrayList();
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
  

  private void addColumn(String hdr, String dt, String account, String tableName)
    throws DataException
  {
    String IsStandardColumn = "false";
    ColumnInfo col = new ColumnInfo();
    col.name = hdr;
    col.dataType = dt;
    col.description = ("The " + hdr + " field.");
    col.sqlType = DataTypes.toSqlType(dt);
    col.tableName = tableName;
    col.baseTableName = tableName;
    col.sourceTableName = tableName;
    col.schemaName = (account + ".Tables");
    
    if (SettingsUtil.contains(this.systemColumns, hdr)) {
      col.nullable = false;
      IsStandardColumn = "true";
      if (SettingsUtil.equalsIgnoreCase(hdr, "Etag")) {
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
    } else if (SettingsUtil.equalsIgnoreCase(hdr, "Timestamp")) {
      col.readOnly = true;
      col.setInsertable(false);
      col.setUpdatable(false);
    }
    
    if (col.properties == null) {
      col.properties = new Hashtable();
    }
    col.properties.put("IsStandardColumn", IsStandardColumn);
    
    registerColumn(col);
  }
}
