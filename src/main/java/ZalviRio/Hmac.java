/*
 * Computes HMAC-SHA256 and throws on an empty key or when the algorithm is unavailable.
 */
package ZalviRio;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class Hmac
{
	/**
	 * HMAC-SHA256 of the data.
	 */
	public static byte[] sign(byte[] data, byte[] key) throws Exception
	{
		Mac mac = Mac.getInstance("HmacSHA256");
		mac.init(new SecretKeySpec(key, "HmacSHA256"));
		return mac.doFinal(data);
	}
}
