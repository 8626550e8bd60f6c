/*
 * An RsbException subtype, thrown by CertificateStore, passing code and message through.
 */
package ZalviRio;

public class ExchangeException extends RsbException
{
	public ExchangeException(String code, String message)
	{
		super(code, message);
	}
}
