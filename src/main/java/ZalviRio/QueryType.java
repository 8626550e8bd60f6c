/*
 * ParsedQuery upper-cases the first SQL token to pick one; any other word fails as unsupported.
 */
package ZalviRio;

public enum QueryType
{
	SELECT, INSERT, UPDATE, DELETE
}
