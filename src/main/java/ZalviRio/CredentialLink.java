package ZalviRio;

/**
 * A link that caches credentials.
 */
public interface CredentialLink
{
	public void resetCredentials() throws Exception;
}
