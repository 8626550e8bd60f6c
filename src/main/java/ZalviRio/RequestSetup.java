package ZalviRio;

public class RequestSetup
{
	/**
	 * Gives the request the connection properties that it doesn't set itself.
	 */
	public static void apply(QueryContext context, Item request)
	{
		SettingsUtil.applySettings((DriverConnection) context.get("connection"), request, false);
	}
}
