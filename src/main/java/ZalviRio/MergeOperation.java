/*
 * The kinds of merge that MergeProperties holds; MERGE_DELETE is the only one.
 */
package ZalviRio;

public enum MergeOperation
{
	MERGE_DELETE
}
