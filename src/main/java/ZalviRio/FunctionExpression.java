/*
 * Represents a function call in a parsed expression tree: a name, its argument nodes and optional
 * options. Each call also carries an alias built from the name with periods turned into
 * underscores, followed by a description of each argument; literal arguments are dropped unless
 * the function is EXPR or FORMAT. The description recurses through nested calls (reusing their
 * alias), qualified names, pairs, binary and comparison nodes, and escapes characters in names, so
 * different argument shapes give different aliases. Constructors that take an explicit
 * functionName pass true as the explicit-alias flag, and clone carries name, alias, flag and
 * options over before copying the rest of the node state.
 */
package ZalviRio;

public class FunctionExpression extends NamedNode implements InvocationNode
	{

	private final NodeList<ExpressionNode> arguments;
	private final FunctionOptions options;	

	/**
	 * Functions whose literal arguments stay in the built alias; they are matched
	 * case-insensitively against the function name.
	 */
	private static String[] keywords = { "EXPR", "FORMAT" };

	public FunctionExpression(String name, NodeList<ExpressionNode> _arguments)
		{
		// The alias is derived from the arguments, so max(a, 1) gets max_a because the literal is
		// dropped.
		this(name, buildFunctionName(name, _arguments), _arguments, false, null);
		}

	public FunctionExpression(String name, NodeList<ExpressionNode> _arguments, FunctionOptions options)
		{
		this(name, buildFunctionName(name, _arguments), _arguments, false, options);
		}

	public FunctionExpression(String name, String functionName, NodeList<ExpressionNode> _arguments)
		{
		this(name, functionName, _arguments, true, null);
		}
	
	public FunctionExpression(String name, String functionName, NodeList<ExpressionNode> _arguments, FunctionOptions options)
		{
		this(name, functionName, _arguments, true, options);
		}	

	public FunctionExpression(String name, String functionName, NodeList<ExpressionNode> _arguments, boolean fnprefixed, FunctionOptions options)
		{
		super(name, functionName, fnprefixed);
		this.arguments = _arguments;
		this.options = options;
		}

	@Override
	public boolean matchesName(String functionName)
		{
		if( false == Strings.isNullOrEmpty(functionName) )
			{
			// Comparison is case-insensitive and uses the full name, namespace included; a null or
			// empty name never matches.
			return functionName.equalsIgnoreCase(this.getName());
			}

		return false;
		}

	public NodeList<ExpressionNode> getArguments()
		{
		return this.arguments;
		}
	
	public FunctionOptions getOptions()
		{
		return this.options;
		}

	@Override
	public boolean isSimple()
		{
		return false;
		}

	@Override
	public ValueType getValueType()
		{
		return null;
		}

	@Override
	public Object clone()
		{
		// The copy receives the same argument list object, not a duplicate of it.
		FunctionExpression cloned = new FunctionExpression(this.getName(), this.getAlias(), this.getArguments(), this.hasExplicitAlias(), this.options);
		cloned.copyFrom(this);
		return cloned;
		}
	
	public String getNamespace()
		{
		String name = this.getName();
		
		if( false == Strings.isNullOrEmpty(name) )
			{
			// Uses the last period, so a.b.f has namespace a.b, while a name without a period has
			// none.
			int lastPeriod = name.lastIndexOf(".");
			
			if( lastPeriod > -1 )
				{
				return name.substring(0, lastPeriod);
				}
			
			}
		
		return null;
		
		}

	public boolean isFnPrefixed()
		{
		// Checks the name text for an "fn " prefix rather than the fnprefixed argument given to
		// the constructor.
		return this.getName().startsWith("fn ");
		}

	private static String buildFunctionName(String name, NodeList<ExpressionNode> _arguments)
		{

		StringBuffer functionName = new StringBuffer();

		if( name != null )
			{
			functionName.append(Strings.replace(name, ".", "_"));

			// literal arguments are only part of the signature for the keyword functions
			for( ExpressionNode argument : _arguments )
				{

				boolean emitArgument = true;

				if( argument instanceof LiteralNode )
					{
					emitArgument = false;

					for( String keyword : keywords )
						{
						// The test is on the function name, not on the literal, so either every
						// literal of the call is kept or none is.
						if( Strings.equalsIgnoreCase(keyword, name) )
							{
							emitArgument = true;
							break;
							}
						}
					}

				if( emitArgument == false )
					{
					continue;
					}

				String type = describeOperand(argument);

				// Arguments whose description is empty add no separator, so node kinds not handled
				// in describeOperand leave no trace in the alias.
				if( type != null && type.length() > 0 )
					{
					functionName.append("_").append(type);
					}
				}
			}

		return functionName.toString();
		}

	private static String describeOperand(ExpressionNode argument)
		{

		// Nested calls reuse their own alias, so f(g(x)) yields f_g_x.
		if( argument instanceof FunctionExpression )
			{
			return ((FunctionExpression)argument).getAlias();
			}
		else if( argument instanceof NamedNode )
			{
			String prefix = null;

			if( ((NamedNode)argument).getQualifier() != null )
				{
				// The qualifier name goes through buildFunctionName with no arguments, so a
				// qualifier s.t and a column c give s_t_c.
				prefix = buildFunctionName(((NamedNode)argument).getQualifier().getName(), new NodeList<ExpressionNode>());
				}

			if( prefix != null && prefix.length() > 0 )
				{
				return prefix + "_" + escapeName(((NamedNode)argument).getName());
				}

			return escapeName(((NamedNode)argument).getName());

			}
		else if( argument instanceof PairNode )
			{

			PairNode ba = (PairNode)argument;

			ExpressionNode left = ba.getLeft();
			ExpressionNode right = ba.getRight();

			StringBuilder type = new StringBuilder();

			// A pair contributes left_right with no operator text, unlike binary and comparison
			// nodes.
			type.append(describeOperand(left)).append("_").append(describeOperand(right));

			return type.toString();

			}
		else if( argument instanceof BinaryNode )
			{

			BinaryNode bx = (BinaryNode)argument;

			ExpressionNode left = bx.getLeft();
			ExpressionNode right = bx.getRight();

			StringBuilder type = new StringBuilder();

			type.append(describeOperand(left)).
			append("_").
			append(bx.getOperator()).
			append("_").
			append(describeOperand(right));

			return type.toString();

			}
		else if( argument instanceof ComparisonNode )
			{

			ComparisonNode ba = (ComparisonNode)argument;

			ExpressionNode left = ba.getLeft();
			ExpressionNode right = ba.getRight();

			StringBuilder type = new StringBuilder();

			type.append(describeOperand(left)).append("_").append(ba.getOperator()).append("_").append(describeOperand(right));

			return type.toString();

			}
		else if( argument instanceof LiteralNode && argument.isSimple() )
			{
			return argument.getValueType().format((String)ValueType.getDefault().getFormat());
			}

		return "";
		}

	private static String escapeName(String value)
		{

		String sb = "";

		for( int i = 0; i < value.length(); i++ )
			{
			// Letters and digits are kept; other characters are replaced by Strings.encodeChar
			// unless Strings.isEscaped reports the text built so far as escaped.
			if( Strings.isLetterOrDigit(value.charAt(i)) || Strings.isEscaped(sb) )
				{
				sb += value.charAt(i);
				}
			else
				{
				sb += Strings.encodeChar(value.charAt(i));
				}
			}

		return sb;
		}

	}
