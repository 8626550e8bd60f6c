/*
 * Checks RequestCertificateXml and CertTrustRequest, which read a certificate from a store under
 * user.home. Each test points user.home at a temporary directory, and restoreHome puts the
 * captured value back afterwards. Other cases cover the missing-certificate error and the
 * hex-to-decimal serial conversion.
 */
package ZalviRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CertificateTest
{
	@TempDir
	Path home;
	/**
	 * Captured when JUnit creates the instance for each test, before any test changes the
	 * property.
	 */
	String userHome = System.getProperty("user.home");

	@AfterEach
	void restoreHome()
	{
		System.setProperty("user.home", userHome);
	}

	void installCertificate() throws Exception
	{
		System.setProperty("user.home", home.toString());
		// The MY store under .zalvirio/certs, filled with the PEM file from the test resources.
		Path store = Files.createDirectories(home.resolve(".zalvirio/certs/MY"));
		try (InputStream in = getClass().getResourceAsStream("/acme.pem"))
		{
			Files.copy(in, store.resolve("acme.pem"));
		}
	}

	@Test
	void buildsExchangeRequestAndResponse() throws Exception
	{
		installCertificate();
		RequestCertificateXml xml = new RequestCertificateXml();
		xml.setPartnerName("Acme");
		xml.getCertificates().add(new CertTrustRequest());
		String request = xml.toRequestXml();
		assertTrue(request.contains("requestId=\"" + xml.getRequestId() + "\""));
		assertTrue(request.contains("<Name qualifier=\"AS2\">Acme</Name>"));
		// (?s) lets .* cross line breaks. The timestamp must carry seconds and a signed
		// hour:minute offset, with whitespace around it.
		assertTrue(request.matches("(?s).*<MessageOriginated>\\s+\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d[+-]\\d\\d:\\d\\d\\s+</MessageOriginated>.*"), request);
		// Splitting on the tag gives one more part than there are tags, so one certificate yields
		// one TrustRequest.
		assertEquals(1, request.split("<TrustRequest>").length - 1);
		for (String usage : new String[] { "tlsClient", "tlsServer", "keyEncipherment", "digitalSignature" })
			assertTrue(request.contains("<CertUsage>" + usage + "</CertUsage>"));
		// In the request form, issuer name keys are written as EMAIL and ST, and the serial is
		// written in decimal.
		assertTrue(request.contains("<ds:X509IssuerName>EMAIL=ca@acme.example,ST=Ohio,O=Acme,CN=Acme CA</ds:X509IssuerName>"), request);
		assertTrue(request.contains("<ds:X509SerialNumber>305441741</ds:X509SerialNumber>"));
		assertTrue(request.matches("(?s).*<CertificateContentID>\\s+\\S+\\.p7b\\s+</CertificateContentID>.*"));

		String response = xml.toResponseXml();
		// The response writes an empty CertStatus after a CRLF and four spaces.
		assertTrue(response.contains("<TrustResponse>\r\n    <CertStatus></CertStatus>"));
		assertTrue(response.contains("<ds:X509IssuerName>EMAIL=ca@acme.example,ST=Ohio,O=Acme,CN=Acme CA</ds:X509IssuerName>"));
		assertTrue(response.contains("<ds:X509SerialNumber>305441741</ds:X509SerialNumber>"));

		xml.setRequest(false);
		xml.getCertificates().set(0, new CertTrustRequest());
		// With the request flag off, a new entry writes its issuer with E and S keys, separated by
		// a comma and a space.
		assertTrue(xml.toResponseXml().contains("<ds:X509IssuerName>E=ca@acme.example, S=Ohio, O=Acme, CN=Acme CA</ds:X509IssuerName>"));
	}

	@Test
	void failsWithoutCertificate()
	{
		System.setProperty("user.home", home.toString());
		// An empty store makes buildTrustRequest fail with code 508.
		CertException e = assertThrows(CertException.class, () -> new CertTrustRequest().buildTrustRequest(true));
		assertEquals("508", e.getCode());
		assertTrue(e.getMessage().startsWith("Failed to initialize certificate information: No certificate was found in "), e.getMessage());
	}

	@Test
	void convertsHexSerials() throws Exception
	{
		// 0A gives 10. The 20- and 19-digit values exceed a long and are checked against
		// BigInteger; invalid hex gives code 508.
		assertEquals("10", CertTrustRequest.hexToDecimal("0A"));
		assertEquals(new BigInteger("F123456789ABCDEF0123", 16).toString(), CertTrustRequest.hexToDecimal("F123456789ABCDEF0123"));
		assertEquals(new BigInteger("123456789ABCDEF0123", 16).toString(), CertTrustRequest.hexToDecimal("123456789ABCDEF0123"));
		assertEquals("508", assertThrows(CertException.class, () -> CertTrustRequest.hexToDecimal("zz")).getCode());
	}
}
