/*
 * Holds one request's text values (table and key names, paging markers, filter and select, HTTP
 * parts, error details, body and metadata) along with counters and flags. reset returns every
 * field to zero, false or cleared text; the constructor calls it after creating each text holder.
 * Getters expose only the table name, the keys, the query text, the active flag and the next-page
 * table and query.
 */
package ZalviRio;

public class RequestState implements Cloneable {

	/**
	 * Each text field is created once in the constructor and emptied in place by reset, never
	 * reassigned.
	 */
	private TextValue tableName;
    private TextValue partitionKey;
    private TextValue rowKey;
    private TextValue etag;
    private TextValue queryText;
    private TextValue continuationToken;
    private TextValue nextPartitionKey;
    private TextValue nextRowKey;
    private TextValue filter;
    private TextValue select;
    private TextValue host;
    private TextValue path;
    private TextValue method;
    private TextValue contentType;
    private TextValue errorMessage;
    private TextValue errorCode;
    private int statusCode;
    private boolean active;
    private TextValue nextTableName;
    private TextValue nextQuery;
    private boolean complete;
    private long timestamp;
    private int retryCount;
    private TextValue headers;
    private boolean dirty;
    private TextValue body;
    private int resultCount;
    private TextValue metadata;
	
	public RequestState()
    {
        tableName = new TextValue();
        partitionKey = new TextValue();
        rowKey = new TextValue();
        etag = new TextValue();
        queryText = new TextValue();
        continuationToken = new TextValue();
        nextPartitionKey = new TextValue();
        nextRowKey = new TextValue();
        filter = new TextValue();
        select = new TextValue();
        host = new TextValue();
        path = new TextValue();
        method = new TextValue();
        contentType = new TextValue();
        errorMessage = new TextValue();
        errorCode = new TextValue();
        nextTableName = new TextValue();
        nextQuery = new TextValue();
        headers = new TextValue();
        body = new TextValue();
        metadata = new TextValue();
        // Calling reset here brings a new object into the same state as a reused one after reset.
        reset();
    }
	
	/**
	 * Clears every text field in place and zeroes all seven primitive fields, so an instance can
	 * be reused for another request without being rebuilt.
	 */
	public void reset()
    {
        this.statusCode = 0;
        this.active = false;
        this.complete = false;
        this.timestamp = 0;
        this.retryCount = 0;
        this.dirty = false;
        this.resultCount = 0;
        this.tableName.clear();
        this.partitionKey.clear();
        this.rowKey.clear();
        this.etag.clear();
        this.queryText.clear();
        this.continuationToken.clear();
        this.nextPartitionKey.clear();
        this.nextRowKey.clear();
        this.filter.clear();
        this.select.clear();
        this.host.clear();
        this.path.clear();
        this.method.clear();
        this.contentType.clear();
        this.errorMessage.clear();
        this.errorCode.clear();
        this.nextTableName.clear();
        this.nextQuery.clear();
        this.headers.clear();
        this.body.clear();
        this.metadata.clear();		
    }
	
    public String getTableName()    {
        return this.tableName.getValue();
    }

    public String getPartitionKey()    {
        return this.partitionKey.getValue();
    }

    public String getRowKey()    {
        return this.rowKey.getValue();
    }

    public String getQueryText()    {
        return this.queryText.getValue();
    }

    public boolean isActive()    {
        return this.active;
    }

    public String getNextTableName()    {
        return this.nextTableName.getValue();
    }

    public String getNextQuery()    {
        return this.nextQuery.getValue();
    }
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone copies references only, so the clone shares the same text holders, and
		// reset or a change on either object is seen by the other.
		return super.clone();
	}
	
	
}
