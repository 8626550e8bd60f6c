package ZalviRio;

/**
 * Two values and the type of the pair.
 */
public class ValuePair
{
	public final Object value0;
	public final Object value1;
	private int type = 0;

	public ValuePair(Object value0, Object value1)
	{
		this.value0 = value0;
		this.value1 = value1;
	}

	public int getType()
	{
		return type;
	}

	public void setType(int type)
	{
		this.type = type;
	}
}
