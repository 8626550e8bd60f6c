/*
 * Trades an authorization code, or a refresh token when the operation input is
 * RefreshOAuthAccessToken, for new tokens. The grant is built from the settings and form-encoded,
 * then posted to the token endpoint together with the client id, client secret and storage
 * resource. One output row then carries the access token, refresh token and expiry taken from the
 * JSON reply.
 */
package ZalviRio;

import org.json.JSONObject;

/**
 * GetOAuthAccessToken (the OAuthVerifier code) and RefreshOAuthAccessToken (OAuthRefreshToken):
 * posts to the token endpoint (OAuthAccessTokenURL) and outputs OAuthAccessToken,
 * OAuthRefreshToken and ExpiresIn.
 */
public class OAuthAccessTokenOperation implements TableOperation
{
	@Override
	public String getDisplayName()
	{
		return "GetOAuthAccessToken";
	}

	@Override
	public void execute(OperationContext context) throws RsbException
	{
		RequestOptions settings = context.getSettings();
		// The comparison ignores case, and any other operation value takes the authorization-code
		// path.
		boolean refresh = Strings.equalsIgnoreCase(context.getInput("operation"), "RefreshOAuthAccessToken");
		String grant = refresh ? "grant_type=refresh_token&refresh_token=" + SettingsUtil.urlEncode(settings.get("OAuthRefreshToken"))
			: "grant_type=authorization_code&code=" + SettingsUtil.urlEncode(settings.get("OAuthVerifier"))
			+ "&redirect_uri=" + SettingsUtil.urlEncode(settings.get("CallbackURL"));

		RequestOptions token = new RequestOptions();
		// The OAuthAccessTokenURL setting wins when it is set; otherwise the default sign-in host
		// is used with the AzureTenant setting (common when empty) followed by /oauth2/token.
		token.set("url", OAuthAuthorizationUrlOperation.loginUrl(settings, "OAuthAccessTokenURL", "/oauth2/token"));
		token.set("contenttype", "application/x-www-form-urlencoded");
		HttpRequest request = new HttpRequest(token, ConfigParser.getLogger(context));
		request.setAccept("application/json");
		request.setBody(grant + "&client_id=" + SettingsUtil.urlEncode(settings.get("OAuthClientId"))
			+ "&client_secret=" + SettingsUtil.urlEncode(settings.get("OAuthClientSecret"))
			+ "&resource=" + SettingsUtil.urlEncode(OAuthAuthorizationUrlOperation.RESOURCE));

		try
		{
			JSONObject json = new JSONObject(request.send());
			// optString with a null default leaves the output null when the reply lacks that
			// field. expires_in may come as a number or a string, so toString is used to render
			// it.
			context.setOutput("OAuthAccessToken", json.optString("access_token", null));
			context.setOutput("OAuthRefreshToken", json.optString("refresh_token", null));
			context.setOutput("ExpiresIn", json.has("expires_in") ? json.get("expires_in").toString() : null);
			context.pushOutput();
		}
		finally
		{
			// Closing in finally releases the request even when sending the request or parsing the
			// JSON throws.
			request.close();
		}
	}
}
