/*
 * Builds the sign-in URL that a user opens to authorize the client. It joins the authorization
 * endpoint, response_type=code, the encoded client id, callback URL and storage resource, and a
 * state parameter only when State is set, then outputs the URL as one row.
 */
package ZalviRio;

/**
 * GetOAuthAuthorizationUrl: the Azure AD URL where the user signs in (output URL), from
 * OAuthClientId, CallbackURL, State, AzureTenant and OAuthAuthorizationURL.
 */
public class OAuthAuthorizationUrlOperation implements TableOperation
{
	static final String RESOURCE = "https://storage.azure.com/";

	/**
	 * Shared with the token operation: the named setting wins when it is not empty; otherwise the
	 * default host is combined with the tenant (common when empty) and the given path.
	 */
	static String loginUrl(RequestOptions settings, String setting, String path)
	{
		return SettingsUtil.defaultIfEmpty(settings.get(setting), "https://login.microsoftonline.com/" + SettingsUtil.defaultIfEmpty(settings.get("AzureTenant"), "common") + path);
	}

	@Override
	public String getDisplayName()
	{
		return "GetOAuthAuthorizationUrl";
	}

	@Override
	public void execute(OperationContext context) throws RsbException
	{
		RequestOptions settings = context.getSettings();
		String url = loginUrl(settings, "OAuthAuthorizationURL", "/oauth2/authorize")
			+ "?response_type=code&client_id=" + SettingsUtil.urlEncode(settings.get("OAuthClientId"))
			+ "&redirect_uri=" + SettingsUtil.urlEncode(settings.get("CallbackURL"))
			+ "&resource=" + SettingsUtil.urlEncode(RESOURCE)
			+ (Strings.isNullOrEmpty(settings.get("State")) ? "" : "&state=" + SettingsUtil.urlEncode(settings.get("State")));

		context.setOutput("URL", url);
		context.pushOutput();
	}
}
