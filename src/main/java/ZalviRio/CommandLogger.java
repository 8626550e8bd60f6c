package ZalviRio;

import java.util.ArrayList;

/**
 * The logger: writes each line at or below its verbosity to standard error and keeps it.
 */
public class CommandLogger
{
	private final int verbosity;
	private final ArrayList<String> lines = new ArrayList<String>();

	public CommandLogger(int verbosity)
	{
		this.verbosity = verbosity;
	}

	public void log(int level, Enum<?> category, String format, Object... args)
	{
		if (level > verbosity)
			return;

		String line = category + ": " + Strings.format(format, args);
		lines.add(line);
		System.err.println(line);
	}

	public ArrayList<String> getLines()
	{
		return lines;
	}
}
