package ZalviRio;

import java.util.Vector;

/**
 * A script element: its name, its attributes and where it stands.
 */
public class ScriptElement
{
	public final String name;
	public final Vector<ScriptAttribute> attributes = new Vector<ScriptAttribute>();
	public final ScriptLocation location;

	public ScriptElement(String name, ScriptLocation location)
	{
		this.name = name;
		this.location = location;
	}
}
