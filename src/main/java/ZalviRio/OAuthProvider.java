package ZalviRio;

/**
 * The OAuth tokens of a connection: clear forgets the access and refresh tokens, reset the
 * access token only, so that it is refreshed.
 */
public class OAuthProvider implements AuthProvider
{
	private final DriverConnection connection;

	public OAuthProvider(DriverConnection connection)
	{
		this.connection = connection;
	}

	@Override
	public void clear()
	{
		reset();
		connection.remove("OAuthRefreshToken");
	}

	@Override
	public void reset()
	{
		connection.remove("OAuthAccessToken");
	}
}
