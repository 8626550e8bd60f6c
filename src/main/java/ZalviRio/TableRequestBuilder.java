/*
 * Prepares an HTTP request for an Azure Table storage style endpoint from a parsed SQL query and
 * the connection settings. prepareRequest drops user and password, applies common request setup,
 * trims the account for AzureStack and Emulator backends, maps the query type to an HTTP method
 * and to a resource that addresses one entity by PartitionKey and RowKey, then authenticates with
 * a shared access signature, a bearer token or a SharedKey signature, in that order of preference,
 * and finally sets the URL. buildUrl forms the URL from the account, an optional scheme and a
 * cloud-specific endpoint suffix. getApiVersion picks the service version from backend and
 * authentication settings.
 */
package ZalviRio;

import java.util.Locale;

public class TableRequestBuilder
	{

	public static void prepareRequest(QueryContext qtx, RequestOptions req, String path, String defaultMethod, String version) throws ScriptException
		{
		req.remove("user");
		req.remove("password");
		
		String resource = path;
		String method = defaultMethod;
		String contentType = null;
		
		RequestSetup.apply(qtx, req);

		String backend = ((DriverConnection)qtx.get("connection")).getProperty("backend");
		
		String account = req.get("account");
		
		if( Strings.equalsIgnoreCase(backend, "AzureStack") && false == Strings.isNullOrEmpty(account) )
			{
			if( account.indexOf('.') > -1 )
				{
				account = account.substring(0, account.indexOf('.'));
				
				if( account.indexOf('/') > -1 )
					{
					account = account.substring(account.lastIndexOf('/') + 1);
					}
				}
			}
		
		// For the emulator only the text after the last slash is kept as the account name used
		// when signing.
		if( Strings.equalsIgnoreCase(backend, "Emulator") && false == Strings.isNullOrEmpty(account) )
			{
			account = account.substring(account.lastIndexOf('/') + 1);
			}

		ParsedQuery query = (ParsedQuery)qtx.get("query");
		
		if( query != null && false == query.isEmpty() )
			{
			
			// An explicit path wins over the query's table name as the resource.
			if( false == Strings.isNullOrEmpty(path) )
				{
				resource = path;
				}
			else
				{
				resource = query.getTable().getName();
				}
			
			if( false == Strings.isNullOrEmpty(resource) )
				{
				resource = Strings.normalizeName(resource);
				}
			
			QueryType nature = query.getType();

			String selectList = null;
			String selectName = null;
			
			setAcceptJson(req);

			// For the four data statements the resource is replaced by the name
			// TableQueries.resolveTable returns.
			if( nature == QueryType.SELECT || nature == QueryType.UPDATE || nature == QueryType.INSERT || nature == QueryType.DELETE )
				{
				resource = TableQueries.resolveTable(qtx, resource, false).getName();
				}
			
			if( nature == QueryType.SELECT )
				{
				method = "GET";
				
				String pk = TableQueries.findKeyValue((ExpressionNode)query.getSelect().getWhere(), "PartitionKey");
				String rk = TableQueries.findKeyValue((ExpressionNode)query.getSelect().getWhere(), "RowKey");
				
				// A SELECT whose WHERE yields both keys addresses one entity, e.g. keys a and b
				// append (PartitionKey='a',RowKey='b'); otherwise the resource stays the table.
				if( false == Strings.isNullOrEmpty(pk) && false == Strings.isNullOrEmpty(rk) )
					{				
					String idValue = Strings.format("(PartitionKey='{0}',RowKey='{1}')", new String[] {pk ,rk});
					resource = resource + idValue;						
					}
				}
			else if( nature == QueryType.UPDATE )
				{
				
				String pk = TableQueries.findKeyValue((ExpressionNode)query.getUpdate().getWhere(), "PartitionKey");
				String rk = TableQueries.findKeyValue((ExpressionNode)query.getUpdate().getWhere(), "RowKey");
				
				if( Strings.isNullOrEmpty(pk) || Strings.isNullOrEmpty(rk) )
					{
					throw TableErrors.create("Both a PartitionKey and RowKey must be set to update a record in the table.");
					}
				
				// Updates go out as POST with httpmethod set to MERGE; id holds the full entity
				// URL, while resource keeps the relative path that is signed with POST.
				req.set("httpmethod", "MERGE");
				method = "POST";				
				
				String idValue = Strings.format("(PartitionKey='{0}',RowKey='{1}')", new String[] {pk ,rk});
				req.set("id", buildUrl(req, ((ConnectionSettings)qtx.get("connection")).getProperty("backend")) + resource + idValue);

				resource = resource + idValue;						
				
				}
			else if( nature == QueryType.DELETE )
				{
				
				String pk = TableQueries.findKeyValue((ExpressionNode)query.getDelete().getWhere(), "PartitionKey");
				String rk = TableQueries.findKeyValue((ExpressionNode)query.getDelete().getWhere(), "RowKey");
				
				if( Strings.isNullOrEmpty(pk) || Strings.isNullOrEmpty(rk) )
					{
					throw TableErrors.create("Both a PartitionKey and RowKey must be set to delete a record from the table.");
					}
				
				req.set("httpmethod", "DELETE");
				method = "DELETE";
				
				String idValue = Strings.format("(PartitionKey='{0}',RowKey='{1}')", new String[] {pk ,rk});
				req.set("id", buildUrl(req, ((ConnectionSettings)qtx.get("connection")).getProperty("backend")) + resource + idValue);
				
				resource = resource + idValue;

				}
			else if( nature == QueryType.INSERT )
				{

				// Insert keys come from the VALUES list, and the POST targets the table itself
				// rather than one entity.
				String pk = TableQueries.findInsertValue(query.getInsert().getValues(), "PartitionKey");
				String rk = TableQueries.findInsertValue(query.getInsert().getValues(), "RowKey");
				
				if( Strings.isNullOrEmpty(pk) || Strings.isNullOrEmpty(rk) )
					{
					throw TableErrors.create("Both a PartitionKey and RowKey must be set to insert a new record into the table.");
					}
				
				method = "POST";
				
				}
			}
		
		// A SAS token takes precedence over AAD and AccessKey; it goes into customurlparams
		// without its leading question mark.
		String sas = req.get("SharedAccessSignature");
		
		if( false == Strings.isNullOrEmpty(sas) )
			{
			
			if( sas.startsWith("?") )
				{
				sas = sas.substring(1);
				}
			
			if( !Strings.isNullOrEmpty(req.get("customurlparams")) )
				{
				String cstParams = req.get("customurlparams");
				// For example a=1 plus SAS sv=x gives a=1&sv=x, and a=1& gives the same.
				if( !cstParams.endsWith("&") )
					{
					cstParams = cstParams + "&" + sas;
					}
				else
					{
					cstParams = cstParams + sas;
					}
				req.set("customurlparams", cstParams);
				}
			else
				{
				req.set("customurlparams", sas);
				}
			}
		else if( isAadAuthScheme(req.get("authscheme")) )
			{
			// AAD schemes send the version header and a bearer token, and no SharedKey signature
			// is made.
			req.add("header:name", "x-ms-version");
			req.add("header:value", version);	
			req.set("authentication", "Bearer " + req.get("oauthaccesstoken") );
			}
		else if( false == Strings.isNullOrEmpty(req.get("AccessKey")) )
			{
			// contentType is still null here, so signRequest defaults it to application/json for
			// POST.
			signRequest(account, method, null, contentType, req, resource, version);
			}
		
		req.set("appendAcceptHeader", "false");

		// The URL uses the original path, not the entity-addressed resource; with a null path it
		// is just the account endpoint.
		String url = path != null ? buildUrl(req, ((ConnectionSettings)qtx.get("connection")).getProperty("backend")) + path : buildUrl(req, ((ConnectionSettings)qtx.get("connection")).getProperty("backend"));
		req.set("url", url);
		}

	private static void signRequest(String account, String methodName, String bodyHash, String contenttype, RequestOptions req, String strResourceName, String version) throws ScriptException
		{
			
		// The date is formatted once and used both in x-ms-date and in the string to sign, so the
		// two always agree.
		String nowText = DateTimeValue.now().format("r",true,Locale.US);
		
		if( Strings.isNullOrEmpty(contenttype) && (Strings.equalsIgnoreCase(methodName, "POST") || Strings.equalsIgnoreCase(methodName, "MERGE")) )
			{
			contenttype = "application/json";
			}
		
		req.add("header:name", "x-ms-date");
		req.add("header:value", nowText);
		
		req.add("header:name", "x-ms-version");
		req.add("header:value", version);

		// The string to sign is method, body hash, content type and date on separate lines, then
		// /account/resource; a GET on Items for acct gives GET, two empty lines, the date, then
		// /acct/Items.
		StringBuilder tosign = new StringBuilder();
		tosign.append(methodName).append("\n");
		tosign.append(Strings.defaultIfNull(bodyHash, "")).append("\n");
		tosign.append(Strings.defaultIfNull(contenttype, "")).append("\n");
		tosign.append(nowText).append("\n");
		tosign.append("/").append(account).append("/").append(strResourceName);
		
		try
			{
			
			// The AccessKey is base64-decoded to form the HMAC key and the signature is
			// base64-encoded; any failure is rethrown through TableErrors.wrap.
			String sig = Strings.toBase64(Hmac.sign(Strings.getUtf8Bytes(tosign.toString()), Strings.fromBase64(req.get("AccessKey"))));
			
			req.add("header:name", "Authorization");
			req.add("header:value", "SharedKey " + account + ":" + sig);
			}
		catch( Exception e )
			{
			throw TableErrors.wrap(e);
			}
		}

	public static String buildUrl(RequestOptions req, String backend) throws ScriptException
		{
		String theAccount = req.get("account");
		
		// One trailing slash is removed so that the suffix and the final slash are not doubled.
		if( theAccount.endsWith("/") )
			{
			theAccount = theAccount.substring(0, theAccount.length() - 1);
			}
		
		String proto = Strings.toBoolean(req.get("usessl"), true) ? "https" : "http";	
		
		StringBuilder url = new StringBuilder();
		
		// A scheme is added only when the account has none and the backend is not emulator; usessl
		// defaults to true, giving https.
		if( false == Strings.equalsIgnoreCase("emulator", backend) && false == Strings.startsWith(theAccount, "http", true) )
			{
			url.append(proto).append("://");
			}
		
		url.append(theAccount);
		
		// AzureStack and emulator accounts are used as complete hosts; other backends get a
		// suffix, e.g. acct with no backend or environment gets .table.core.windows.net, then a
		// slash.
		if( false == Strings.containsIgnoreCase(new String[]{"azurestack","emulator"}, backend) )
			{
			url.append(buildEndpointSuffix(backend, req.get("AzureEnvironment")));
			}
		
		url.append("/");
		
		return url.toString();
		}

	private static String buildEndpointSuffix(String backend, String cloud)
		{
		
		// CosmosDB uses the short cloud suffix, e.g. .table.cosmosdb.azure.com for the default
		// cloud.
		if( Strings.equalsIgnoreCase(backend, "cosmosdb") )
			{
			return ".table.cosmosdb.azure" + getCloudShortSuffix(cloud);
			}
		
		return ".table" + getCoreDomain(cloud);
		}

	public static void setAcceptJson(RequestOptions req)
		throws ScriptException
		{
		req.add("header:name", "Accept");
		req.add("header:value", "application/json");
		}

	public static String getApiVersion(QueryContext tx) throws ScriptException
		{
		// CosmosDB keeps this default; otherwise an AAD scheme, a missing SAS or the sv value of
		// the SAS decides the version.
		String version = "2019-02-02";
		
		ConnectionSettings con = (ConnectionSettings)tx.get("connection");
		
		if( !Strings.equalsIgnoreCase("CosmosDB", con.getProperty("backend")) )
			{	
			
			String sas = con.getProperty("SharedAccessSignature");
			
			if( isAadAuthScheme(con.getProperty("authscheme")) )
				{
				version = "2017-11-09";
				}
			else if( Strings.isNullOrEmpty(sas) )
				{
				version = "2014-02-14";
				}
			else
				{
				
				if( sas.startsWith("?") )
					{
					sas = sas.substring(1);
					}
				
				String sasArr[] = Strings.split(sas, true, "&");
				
				// With several sv= parameters the last one sets the version.
				for(String saparam : sasArr)
					{
					if( saparam.startsWith("sv=") )
						{
						version = Strings.split(saparam, true, "=")[1];
						}
					}
				}
			}
		
		return version;
		
		}

	public static boolean isAadAuthScheme(String string)
		{
		// Case-insensitive match against the listed Azure AD style scheme names.
		return Strings.containsIgnoreCase(new String[] {"AzureAD", "AzureServicePrincipal", "AzureServicePrincipalCert", "AzureMSI"}, string);
		}
		
	public static String getCoreDomain(String environment)
		{
		return ".core" + getCloudSuffix(environment);
		}

	/**
	 * An unknown or null environment falls back to the global cloud suffix; both US government
	 * environments share one suffix.
	 */
	public static String getCloudSuffix(String environment)
		{		
		if( Strings.equalsIgnoreCase("CHINA", environment) )
			{
			return ".chinacloudapi.cn";
			}
		
		if( Strings.equalsIgnoreCase("GERMANY", environment) )
			{
			return ".cloudapi.de";
			}
		
		if( Strings.containsIgnoreCase(new String[]{"USGOVT", "USGOVTDOD"},environment) )
			{
			return ".usgovcloudapi.net";
			}
		
		return ".windows.net";

		}
	
	public static String getCloudShortSuffix(String environment)
		{
		if( Strings.equalsIgnoreCase("CHINA", environment) )
			{
			return ".cn";
			}
		
		if( Strings.equalsIgnoreCase("GERMANY", environment) )
			{
			return ".de";
			}
		
		if( Strings.containsIgnoreCase(new String[]{"USGOVT", "USGOVTDOD"},environment) )
			{
			return ".us";
			}
		
		return ".com";
	
		}
	
	}
