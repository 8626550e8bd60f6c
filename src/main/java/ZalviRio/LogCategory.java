/*
 * Categories for log messages: general messages and messages about queries.
 */
package ZalviRio;

public enum LogCategory
{
	GENERAL, QUERY
}
