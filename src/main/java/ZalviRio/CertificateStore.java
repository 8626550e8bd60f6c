package ZalviRio;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;

/**
 * A certificate from a certificate store. Store type 0 is the user's store: the folder
 * <user.home>/.zalvirio/certs/<store name> of certificate files (PEM or DER). The alias
 * picks the file of that name (without its extension), the subject a certificate whose
 * subject holds it; without them the first file in name order is taken.
 */
public class CertificateStore
{
	private static final HashMap<String, String> SHORT_NAMES = new HashMap<String, String>();

	static
	{
		SHORT_NAMES.put("2.5.4.8", "S");
		SHORT_NAMES.put("2.5.4.12", "T");
		SHORT_NAMES.put("1.2.840.113549.1.9.1", "E");
	}

	private X509Certificate certificate = null;

	public CertificateStore(int type, byte[] storeName, String alias, String subject) throws Exception
	{
		if (type != 0)
			throw new ExchangeException("CertificateStore", "The certificate store type " + type + " is not supported.");

		File folder = new File(System.getProperty("user.home"), ".zalvirio/certs/" + new String(storeName, StandardCharsets.UTF_8));
		File[] files = folder.listFiles();
		files = files == null ? new File[0] : files;
		Arrays.sort(files);

		for (File file : files)
		{
			try (InputStream in = new FileInputStream(file))
			{
				X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(in);

				if ((Strings.isNullOrEmpty(alias) || file.getName().replaceFirst("\\.[^.]*$", "").equals(alias)) &&
					(Strings.isNullOrEmpty(subject) || cert.getSubjectX500Principal().getName().contains(subject)))
				{
					certificate = cert;
					return;
				}
			}
		}

		throw new ExchangeException("CertificateStore", "No certificate was found in " + folder + ".");
	}

	public byte[] getEncoded() throws Exception
	{
		return certificate.getEncoded();
	}

	/**
	 * The issuer's distinguished name, with the short names E, S and T for email, state and title.
	 */
	public String getIssuer()
	{
		return certificate.getIssuerX500Principal().getName("RFC1779", SHORT_NAMES);
	}

	/**
	 * The serial number in hexadecimal.
	 */
	public String getSerialNumber()
	{
		return certificate.getSerialNumber().toString(16);
	}
}
