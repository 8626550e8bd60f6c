/*
 * Gives the path token of a request scope, or null without a scope.
 */
package ZalviRio;

public class UrlHelper
{
	public static String getPathToken(RequestScope scope)
	{
		return scope == null ? null : scope.pathToken;
	}
}
