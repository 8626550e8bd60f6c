package ZalviRio;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the Azure AD sign-in service's token endpoint (not rebuilt): a local HTTP
 * endpoint that issues a new access and refresh token for each authorization code or
 * refresh token posted to it, and remembers what it issued.
 */
public class TokenEndpoint implements AutoCloseable
{
	private final HttpServer server;
	public final Map<String, String> issued = new HashMap<String, String>();

	public TokenEndpoint() throws IOException
	{
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::answer);
		server.start();
	}

	public String getUrl()
	{
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/oauth2/token";
	}

	private void answer(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&"))
			form.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), StandardCharsets.UTF_8), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), StandardCharsets.UTF_8));

		// Any non-empty code or refresh token is accepted here, with client credentials unchecked
		// and any other grant type treated as a refresh; Azure AD instead rejects codes and
		// refresh tokens it did not issue with invalid_grant.
		String grant = "authorization_code".equals(form.get("grant_type")) ? form.get("code") : form.get("refresh_token");
		int status = grant == null || grant.isEmpty() ? 400 : 200;
		String body = "{\"error\":\"invalid_grant\"}";

		if (status == 200)
		{
			String token = UUID.randomUUID().toString();
			issued.put(grant, token);
			body = "{\"token_type\":\"Bearer\",\"access_token\":\"" + token + "\",\"refresh_token\":\"" + UUID.randomUUID() + "\",\"expires_in\":3599}";
		}

		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().add("Content-Type", "application/json");
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	@Override
	public void close()
	{
		server.stop(0);
	}
}
