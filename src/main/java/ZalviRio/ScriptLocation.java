package ZalviRio;

/**
 * Where a script element stands in its source.
 */
public class ScriptLocation
{
	public final String source;
	public final int line;

	public ScriptLocation(String source, int line)
	{
		this.source = source;
		this.line = line;
	}

	@Override
	public String toString()
	{
		// It prints as source:line, for example main:12.
		return source + ":" + line;
	}
}
