package ZalviRio;

/**
 * LogicalCondition is a type of condition that consists of two simple 
 * conditions on either side of a logical operator.  And and Or are 
 * supported.
 */
public final class LogicalCondition extends Condition
{
	private final Expression left;
	private final Expression right;
	private final LogicalOperator operator;

	/**
	 * Construct's a composite condtion that consists 
	 * of two simple conditions.
	 */
	public LogicalCondition(Expression left, LogicalOperator operator, Expression right)
	{
		this.left     = left;
		this.operator = operator;
		this.right    = right;
	}

	/**
	 * Evaluate's the expression.
	 */
	@Override
	public boolean evaluate() 
	{
		return(evaluate(false));
	}

	/**
	 * Evaluate's the expression.
	 */
	@Override
	public boolean evaluate(boolean ignoreErrors) 
	{
		// If either side is missing, the condition is false and getValue returns null.
		if (left == null || right == null) return(false);

		// If both sides are boolean, the condition always holds; getValue then decides the result
		// from the operand values.
		if (Expressions.isBoolean(right, ignoreErrors) && 
			Expressions.isBoolean(left, ignoreErrors))

			/* Both sides are booleans so just evaluate.
			*/
			return(true);
		else if (Expressions.isBoolean(right, ignoreErrors))
		{
			// With only one boolean side, And holds only when that side is false, and Or only when
			// it is true.
			if (LogicalOperator.And == getOperator())
			{	
				/* If the right hand is false then True.
				*/
				return(isFalseOperand(right, ignoreErrors));
			}
			else if (LogicalOperator.Or == getOperator())
			{
				/* If the right hand is true then True.
				*/
				return(isTrueOperand(right, ignoreErrors));
			}
		}
		else if (Expressions.isBoolean(left, ignoreErrors))
		{
			if (LogicalOperator.And == getOperator())
			{	
				/* If the left hand is false then True.
				*/
				return(isFalseOperand(left, ignoreErrors));
			}
			else if (LogicalOperator.Or == getOperator())
			{
				/* If the left hand is true then True.
				*/
				return(isTrueOperand(left, ignoreErrors));
			}
		}

		// If neither side is boolean, or the operator is neither And nor Or, the condition is
		// false.
		return(false);
	}

	/**
	 * Get's the value of the expression.
	 */
	@Override
	public Value getValue()
	{
		return(getValue(false));
	}

	/**
	 * Get's the value of the expression.
	 */
	@Override
	public Value getValue(boolean ignoreErrors)
	{
		// The decisive operand is checked before a null one. So false And null gives false, and
		// true Or null gives true.
		if (evaluate(ignoreErrors))
		{
			if (operator == LogicalOperator.And)
			{
				/* Return a false value if the operator is 
				 * And and any of the two directly conditions
				 * are false.
				 */
				if ((Expressions.isBoolean(left, ignoreErrors) && 
					isFalseOperand(left, ignoreErrors)) || 
					(Expressions.isBoolean(right, ignoreErrors) && 
					isFalseOperand(right, ignoreErrors)))

					/* One of the conditions is false so
					 * a false value can be returned.
					 */
					return(Value.falseValue());
				else if ((Expressions.isBoolean(left, ignoreErrors) &&
					!hasResult(left)) || (Expressions.isBoolean(right, ignoreErrors) && 
					!hasResult(right)))

					/* A side has a null result so the 
					 * result is NULL.
					 */
					return(Value.nullValue());
				else
					return(Value.trueValue());
			}
			else if (operator == LogicalOperator.Or)
			{
				/* Return a True value if any of the two directly 
				 * conditions are True.
				 */
				if ((Expressions.isBoolean(left, ignoreErrors) && 
					isTrueOperand(left, ignoreErrors)) || (Expressions.isBoolean(right, 
					ignoreErrors) && isTrueOperand(right, ignoreErrors)))

					/* Because one of the conditions is true the 
					 * result is a true.
					 */
					return(Value.trueValue());
				else if ((Expressions.isBoolean(left, ignoreErrors) && 
					!hasResult(left)) || (Expressions.isBoolean(right, ignoreErrors) && 
					!hasResult(right)))

					/* A side has a null result so the 
					 * result is NULL.
					 */
					return(Value.nullValue());
				else
					return(Value.falseValue());
			}
			else
				/* Neither And nor Or so just return False.
				 */
				return(Value.falseValue());
		}
		else
			/* The return value is NULL if the clause evaluates
			 * to False
			 */
			return(Value.nullValue());
	}

	/**
	 * Get's the left hand of the conditional expression.
	 */
	public Expression getLeft()
	{
		return(left);
	}

	/**
	 * Get's the right hand of the conditional expression.
	 */
	public Expression getRight()
	{
		return(right);
	}

	/**
	 * Get's the operator for the expression.
	 */
	public LogicalOperator getOperator()
	{
		return(operator);
	}

	/**
	 * Passes the query on to the conditions on both sides.
	 */
	@Override
	public void prepare(Query query) throws Exception
	{
		// Only sides that are Conditions receive the query; other expressions are left untouched.
		Expression left  = getLeft();
		Expression right = getRight();

		if (left instanceof Condition)
			((Condition)left).prepare(query);

		if (right instanceof Condition)
			((Condition)right).prepare(query);
	}

	/**
	 * The clone of this LogicalCondition.
	 */
	@Override
	public Object clone()
	{
		// Each non-null side is cloned and a null side stays null; the operator is shared.
		Expression left = null, right = null;

		if (this.left != null)
			left = (Expression)this.left.clone();

		if (this.right != null)
			right = (Expression)this.right.clone();

		return(new LogicalCondition(left, getOperator(), right));
	}

	/** 
	 * Tells whether it is a non null false operand.
	 */
	private static boolean isFalseOperand(Expression expr, 
										  boolean ignoreErrors)
	{
		// A null value, a non-boolean value or, with ignoreErrors, an error all count as not
		// false.
		boolean isFalse = false;

		try {
			Value val = Expressions.valueOf(expr, ignoreErrors);
			
			if (val != null && 
				ValueType.BOOLEAN == val.getType())
				isFalse = (false == val.getBoolean(true));
		}
		catch(Exception ex) { if (!ignoreErrors) throw ex; }

		return(isFalse);
	}

	/** 
	 * Tells whether it is a non null true operand.
	 */
	private static boolean isTrueOperand(Expression expr, 
										  boolean ignoreErrors)
	{
		// Same rule as isFalseOperand. The opposite default passed to getBoolean means a boolean
		// without a value is neither true nor false.
		boolean isTrue = false;

		try {
			Value val = Expressions.valueOf(expr, ignoreErrors);
			
			if (val != null && 
				ValueType.BOOLEAN == val.getType())
				isTrue = (true == val.getBoolean(false));
		}
		catch(Exception ex) { if (!ignoreErrors) throw ex; }

		return(isTrue);
	}

	/**
	 * Get whether there is a non-null result.
	 */
	private static boolean hasResult(Expression objExpr)
	{
		try
		{
			// Reads the value without ignoreErrors, and any exception counts as no result.
			Value objValue = objExpr.getValue();

			if (objValue == null || !objValue.isNotNull())
				return(false);
			else
				return(true);
		}
		catch(Exception objEx)
		{
			return(false);
		}
	}
}
