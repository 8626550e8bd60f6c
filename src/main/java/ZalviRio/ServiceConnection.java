/*
 * Gives the connection's AuthProvider, such as OAuthProvider, whose clear and reset forget tokens.
 */
package ZalviRio;

public interface ServiceConnection
{
	public AuthProvider getAuthProvider();
}
