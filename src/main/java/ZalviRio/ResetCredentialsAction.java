/*
 * Clears or resets the connection's auth provider as the command options direct. When the scope is
 * CREDENTIALS, it then walks the link chain and resets each CredentialLink, logging and skipping
 * any failure, and returns a result with code 0.
 */
package ZalviRio;

/**
 * Resets cached credentials on the connection.
 */
public class ResetCredentialsAction extends Action
{
	/**
	 * Resets the credentials in memory.
	 */
	@Override
	public QueryResult execute() throws Exception
	{
		CommandOptions opt = command.getOptions();
		AuthProvider authProvider = ((ServiceConnection)connection).getAuthProvider();

		if (authProvider != null)
		{
			// Clear takes precedence over reset; with neither option set, the provider is left as
			// is.
			if (opt.isClear())
				authProvider.clear();
			else if (opt.isReset())
				authProvider.reset();
		}

		/* Reset the credentials of every credential link.
		 */
		if (StringUtil.equalsIgnoreCase(opt.getScope(), "CREDENTIALS"))
		{
			for (LinkNode link = getFirstNode(); link != null; link = link.getNext())
			{
				if (!(link instanceof CredentialLink)) continue;

				try
				{
					((CredentialLink)link).resetCredentials();
					// An OAuth provider is reset again after each credential link that resets
					// without error.
					if (authProvider != null && authProvider instanceof OAuthProvider)
						authProvider.reset();
				}
				catch(Exception exception)
				{
					context.log(2, LogCategory.GENERAL, ResourceMessages.format("Parameter: {0}", 
						new Object[]{"ResetOAuth failed. Error:" + 
						StringUtil.getMessage(exception)}));
				}
			}
		}

		return(new ResultBuilder(context, null).setCode(0).build());
	}
}
