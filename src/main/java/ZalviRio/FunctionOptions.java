/*
 * Options of a function call; distinct stays false unless set.
 */
package ZalviRio;

public class FunctionOptions
{
	public boolean distinct = false;
}
