/*
 * A ColumnName subtype that adds no members of its own.
 */
package ZalviRio;

public class FieldName extends ColumnName {}
