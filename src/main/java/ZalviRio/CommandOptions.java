package ZalviRio;

/**
 * The options of a command: clear, reset, scope.
 */
public class CommandOptions extends Item
{
	public boolean isClear()
	{
		return Strings.toBoolean(get("clear"), false);
	}

	public boolean isReset()
	{
		return Strings.toBoolean(get("reset"), false);
	}

	public String getScope()
	{
		return get("scope");
	}
}
