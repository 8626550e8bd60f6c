/*
 * A column cast that returns its input unchanged and ignores the column metadata.
 */
package ZalviRio;

class PassThroughCast implements ColumnCast
{
	@Override
	public Object cast(Object input, ColumnMetadata col)
	{
		return input;
	}
}
