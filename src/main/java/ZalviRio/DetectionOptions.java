package ZalviRio;

/**
 * How column types are detected: from the values, or not at all (all strings).
 */
public class DetectionOptions
{
	private boolean enabled = true;

	public void disable()
	{
		enabled = false;
	}

	public boolean isEnabled()
	{
		return enabled;
	}
}
