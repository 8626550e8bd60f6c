/*
 * Averages the arguments as decimals; an argument that does not parse counts as zero but still
 * adds one to the divisor.
 */
package ZalviRio;

import java.math.BigDecimal;
import java.math.MathContext;

public class AverageFunction implements ScriptFunction
	{

	@Override
	public String evaluate(String[] args, String[] types) throws ScriptException
		{
		if( args.length == 0 )
			{
			return "0";
			}

		BigDecimal sum = BigDecimal.ZERO;
		for( int i = 0; i < args.length; i++ )
			{

			BigDecimal tnum = NumberUtil.parseDecimal(args[i], BigDecimal.ZERO);
			sum = sum.add(tnum);
			}

		// DECIMAL128 rounds to 34 digits, so 1, 2 and 2 give a rounded 1.666… instead of an
		// ArithmeticException for a non-terminating quotient.
		return NumberUtil.format(sum.divide(BigDecimal.valueOf(args.length), MathContext.DECIMAL128));
		}

	}
