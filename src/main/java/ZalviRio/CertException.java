/*
 * An ExchangeException whose numeric code is kept as a decimal string.
 */
package ZalviRio;

public class CertException extends ExchangeException
{
	public CertException(int code, String message)
	{
		super(String.valueOf(code), message);
	}
}
