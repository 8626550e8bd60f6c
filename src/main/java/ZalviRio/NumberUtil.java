/*
 * Parses decimals with a fallback value and formats them for output.
 */
package ZalviRio;

import java.math.BigDecimal;

public class NumberUtil
{
	public static BigDecimal parseDecimal(String text, BigDecimal defaultValue)
	{
		try
		{
			// Any runtime failure, such as malformed text, returns the default instead of
			// throwing.
			return new BigDecimal(text.trim());
		}
		catch (RuntimeException e)
		{
			return defaultValue;
		}
	}

	/**
	 * Formats a decimal without trailing zeros.
	 */
	public static String format(BigDecimal value)
	{
		// For example, 1.500 becomes 1.5, and 100 stays 100 because toPlainString writes no
		// exponent.
		return value.stripTrailingZeros().toPlainString();
	}
}
