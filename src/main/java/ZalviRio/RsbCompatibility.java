package ZalviRio;

/**
 * The script version whose behaviour is kept; set by the caller, or by the system
 * property ZalviRio.compatibility. 0 keeps none.
 */
public class RsbCompatibility
{
	private static int level = Integer.getInteger("ZalviRio.compatibility", 0);

	public static void setLevel(int value)
	{
		level = value;
	}

	public static boolean isEnabled(int version)
	{
		return level != 0 && level <= version;
	}
}
