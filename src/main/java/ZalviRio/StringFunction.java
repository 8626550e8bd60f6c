/*
 * Turns the argument-array call into a call on one value: the first argument, or null when there
 * is none, with all arguments still passed along.
 */
package ZalviRio;

/**
 * A function of its first argument.
 */
public abstract class StringFunction implements ScriptFunction
{
	public abstract String evaluate(String value, String[] args) throws RsbException;

	@Override
	public String evaluate(String[] args, String[] types) throws RsbException
	{
		return evaluate(args.length > 0 ? args[0] : null, args);
	}
}
