package ZalviRio;

import java.math.BigDecimal;

/**
 * Returns the sum of a set of values.
 */
public class SumFunction implements ScriptFunction
{
	@Override
	public String evaluate(String[] params, String[] paramTypes) throws ApiException
	{
		BigDecimal returnResult = BigDecimal.ZERO;

		/* Loop through all the arguments.
		 */
		for (int i = 0; i < params.length; i++)
		{
			// An argument that does not parse as a decimal counts as zero; with no arguments the
			// result is 0.
			returnResult = returnResult.add(NumberUtil.parseDecimal(params[i], BigDecimal.ZERO));
		}
		
		return(NumberUtil.format(returnResult));
	}
}
