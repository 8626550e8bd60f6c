/*
 * Status events of a scope; TABLE_CREATION is the only one.
 */
package ZalviRio;

public enum ScopeStatusEvent
{
	TABLE_CREATION
}
