/*
 * A ColumnMetadata subtype that adds no members of its own.
 */
package ZalviRio;

public class ColumnInfo extends ColumnMetadata {}
