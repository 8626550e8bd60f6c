/*
 * A named reference in an expression, with its alias, whether that alias was written explicitly,
 * and an optional qualifier node. The qualifier is the only field that can change after
 * construction. The node reports itself as simple and has no value type.
 */
package ZalviRio;

/**
 * A name in an expression, such as a column, with its qualifier.
 */
public class NamedNode implements ExpressionNode
{
	private final String name;
	private final String alias;
	private final boolean explicitAlias;
	private NamedNode qualifier = null;

	public NamedNode(String name, String alias, boolean explicitAlias)
	{
		this.name = name;
		this.alias = alias;
		this.explicitAlias = explicitAlias;
	}

	public String getName()
	{
		return name;
	}

	public String getAlias()
	{
		return alias;
	}

	public boolean hasExplicitAlias()
	{
		return explicitAlias;
	}

	public NamedNode getQualifier()
	{
		return qualifier;
	}

	public void setQualifier(NamedNode qualifier)
	{
		this.qualifier = qualifier;
	}

	@Override
	public boolean isSimple()
	{
		return true;
	}

	@Override
	public ValueType getValueType()
	{
		return null;
	}

	protected void copyFrom(NamedNode other)
	{
		// The qualifier goes through NodeList.copy, so it is cloned when it is Copyable and shared
		// otherwise; a null qualifier stays null.
		qualifier = NodeList.copy(other.qualifier);
	}

	@Override
	public Object clone()
	{
		NamedNode copy = new NamedNode(name, alias, explicitAlias);
		// The constructor sets the final fields, and copyFrom then adds the qualifier.
		copy.copyFrom(this);
		return copy;
	}
}
