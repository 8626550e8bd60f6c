package ZalviRio;

public class TypedValue extends ValuePair 
{
	/**
	 * Creates the value pair and sets its type to 1.
	 */
	public TypedValue(Object value0, Object value1) 
	{
		super(value0, value1);
		// Set after the super constructor, so any type ValuePair set is replaced by 1.
		setType(1);
	}
}
