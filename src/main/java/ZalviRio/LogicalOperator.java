/*
 * The two logical operators, And and Or, as enum constants.
 */
package ZalviRio;

public enum LogicalOperator
{
	And, Or
}
