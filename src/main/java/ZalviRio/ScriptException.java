/*
 * Carries an error code and message plus an optional script location; the two-argument constructor
 * leaves the location null.
 */
package ZalviRio;

public class ScriptException extends ApiException
{
	private final ScriptLocation location;

	public ScriptException(String code, String message)
	{
		this(code, message, null);
	}

	public ScriptException(String code, String message, ScriptLocation location)
	{
		super(code, message);
		this.location = location;
	}

	public ScriptLocation getLocation()
	{
		return location;
	}
}
