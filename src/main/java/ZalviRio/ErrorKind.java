/*
 * Declares one error kind, STMT, with no other members.
 */
package ZalviRio;

public enum ErrorKind
{
	STMT
}
