package ZalviRio;

/**
 * The request that the current thread serves, and the token that its URLs carry in their path.
 */
public class RequestScope
{
	private static final ThreadLocal<RequestScope> CURRENT = new ThreadLocal<RequestScope>();
	public String pathToken = null;

	public static RequestScope current()
	{
		return CURRENT.get();
	}

	public static void setCurrent(RequestScope scope)
	{
		CURRENT.set(scope);
	}
}
