package ZalviRio;

public interface AuthProvider
{
	/**
	 * Forgets all cached credentials.
	 */
	public void clear();

	/**
	 * Forgets the credentials that are renewed, so that they are got again.
	 */
	public void reset();
}
