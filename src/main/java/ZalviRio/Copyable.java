/*
 * Declares a public clone that returns a copy as an Object.
 */
package ZalviRio;

public interface Copyable
{
	public Object clone();
}
