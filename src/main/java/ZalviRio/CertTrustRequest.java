/*
 * Builds the XML fragments of a certificate trust request and its response from a certificate
 * looked up in a CertificateStore by store type, store name, alias and subject. buildTrustRequest
 * always reloads the certificate, its issuer and its decimal serial number before writing the
 * TrustRequest element. buildTrustResponse only loads the issuer and serial when they are still
 * empty. The usage and status integers become XML element values, and the content id is filled
 * either by the constructor or on first load.
 */
package ZalviRio;

import java.math.BigInteger;

public class CertTrustRequest
  extends CertificateElement
{
  private TextValue g_issuerName = new TextValue();
  private TextValue g_serialNumber = new TextValue();
  private byte[] g_cert = new byte[0];
  
  private TextValue g_certContentId = new TextValue();
  private TextValue g_respondByDate = new TextValue();
  private TextValue g_responseUrl = new TextValue();
  /**
   * Holds bit flags read by buildCertUsage; the default 15 sets all four bits, so every usage
   * element is written.
   */
  private int g_certUsage = 15;
  /**
   * A value of 0 writes an empty CertStatus, 1 writes Accepted and 2 writes Rejected;
   * buildCertStatus writes nothing for other values.
   */
  private int g_certStatus = 0;
  private TextValue g_rejectionReasons = new TextValue();
  
  private int g_certStoreType = 0;
  /**
   * The store name is kept as UTF-8 bytes and passed, with the store type, alias and subject, to
   * every CertificateStore built here.
   */
  private byte[] g_certStoreName = TextUtil.getUtf8Bytes("MY");
  private String g_certAlias = "";
  private String g_certSubject = "";
  
  public CertTrustRequest()
  {
    this(true);
  }
  
  /**
   * With includeContentId, a fresh request id plus ".p7b" becomes the content id; otherwise,
   * loading the certificate later assigns a bare request id without the suffix.
   */
  public CertTrustRequest(boolean includeContentId)
  {
    if (includeContentId) {
      this.g_certContentId.set(RequestCertificateXml.newRequestId() + ".p7b");
    }
  }
  
  public byte[] getCertificate() { return this.g_cert; }
  
  public String getCertContentId()
  {
    return this.g_certContentId.get();
  }
  
  public String buildTrustRequest(boolean useDerFormat)
    throws CertException
  {
    // Reloads on every call, overwriting the certificate bytes, issuer and serial left by any
    // earlier call.
    loadCertificate(useDerFormat);
    
    StringBuffer sb = new StringBuffer();
    sb.append("  <TrustRequest>\r\n");
    sb.append(buildCertUsage());
    sb.append("    <RespondByDate>" + this.g_respondByDate.get() + "</RespondByDate>\r\n");
    sb.append("    <ResponseURL>" + this.g_responseUrl.get() + "</ResponseURL>\r\n");
    sb.append("    <EndEntity>\r\n");
    sb.append("      <CertificateIdentifier>\r\n");
    sb.append("        <ds:X509IssuerName>" + this.g_issuerName.get() + "</ds:X509IssuerName>\r\n");
    sb.append("        <ds:X509SerialNumber>" + this.g_serialNumber.get() + "</ds:X509SerialNumber>\r\n");
    sb.append("      </CertificateIdentifier>\r\n");
    sb.append("      <CertificateContentID>\r\n");
    sb.append("        " + this.g_certContentId.get() + "\r\n");
    sb.append("      </CertificateContentID>\r\n");
    sb.append("    </EndEntity>\r\n");
    sb.append("  </TrustRequest>\r\n");
    
    return sb.toString();
  }
  
  public String buildTrustResponse(boolean useDerFormat)
    throws CertException
  {
    StringBuffer sb = new StringBuffer();
    
    // Unlike buildTrustRequest, values already set are kept, and the store is only opened for
    // missing ones.
    loadCertificateIfMissing(useDerFormat);
    sb.append("  <TrustResponse>\r\n");
    sb.append(buildCertStatus());
    sb.append("    <CertificateReference>\r\n");
    sb.append("      <ds:X509IssuerName>" + this.g_issuerName.get() + "</ds:X509IssuerName>\r\n");
    sb.append("      <ds:X509SerialNumber>" + this.g_serialNumber.get() + "</ds:X509SerialNumber>\r\n");
    sb.append("    </CertificateReference>\r\n");
    sb.append("  </TrustResponse>\r\n");
    
    return sb.toString();
  }
  
  private String buildCertUsage()
  {
    StringBuffer sb = new StringBuffer();
    int certUsage = this.g_certUsage;
    
    // Each set bit adds one element; for example, 5 (bits 1 and 4) writes tlsClient and
    // keyEncipherment.
    if ((certUsage & 0x1) == 1) {
      sb.append("    <CertUsage>tlsClient</CertUsage>\r\n");
    }
    if ((certUsage & 0x2) == 2) {
      sb.append("    <CertUsage>tlsServer</CertUsage>\r\n");
    }
    if ((certUsage & 0x4) == 4) {
      sb.append("    <CertUsage>keyEncipherment</CertUsage>\r\n");
    }
    if ((certUsage & 0x8) == 8) {
      sb.append("    <CertUsage>digitalSignature</CertUsage>\r\n");
    }
    return sb.toString();
  }
  
  private String buildCertStatus()
  {
    StringBuffer sb = new StringBuffer();
    
    if (this.g_certStatus == 0) {
      sb.append("    <CertStatus></CertStatus>\r\n");
    }
    if (this.g_certStatus == 1) {
      sb.append("    <CertStatus>Accepted</CertStatus>\r\n");
    }
    if (this.g_certStatus == 2) {
      sb.append("    <CertStatus>Rejected</CertStatus>\r\n");
    }
    // Rejection reasons are written only with status 2, and only when non-empty.
    if (this.g_certStatus == 2) {
      if (this.g_rejectionReasons.length() > 0) {
        sb.append("    <ReasonForRejection>" + this.g_rejectionReasons.get() + "</ReasonForRejection>\r\n");
      }
    }
    return sb.toString();
  }
  
  private void loadCertificate(boolean useDerFormat)
    throws CertException
  {
    try
    {
      CertificateStore certStore = new CertificateStore(this.g_certStoreType, this.g_certStoreName, this.g_certAlias, this.g_certSubject);
      
      this.g_cert = certStore.getEncoded();
      
      // With useDerFormat, the issuer goes through toDistinguishedName to rename short attribute
      // names; otherwise the store's string is kept.
      this.g_issuerName.set(useDerFormat ? toDistinguishedName(certStore.getIssuer()) : certStore.getIssuer());
      
      this.g_serialNumber.set(hexToDecimal(certStore.getSerialNumber()));
    } catch (Exception e) {
      throw new CertException(508, "Failed to initialize certificate information: " + 
        TextUtil.getMessage(e));
    }
    
    // Fills the content id only if neither the constructor nor a caller has set one.
    if (this.g_certContentId.length() == 0) {
      this.g_certContentId.set(RequestCertificateXml.newRequestId());
    }
  }
  
  private void loadCertificateIfMissing(boolean useDerFormat) throws CertException
  {
    try {
      // At most one store is opened, because the one created for the issuer is reused for the
      // serial.
      CertificateStore certStore = null;
      if (this.g_issuerName.length() == 0) {
        certStore = new CertificateStore(this.g_certStoreType, this.g_certStoreName, this.g_certAlias, this.g_certSubject);
        
        this.g_issuerName.set(useDerFormat ? toDistinguishedName(certStore.getIssuer()) : certStore.getIssuer());
      }
      
      if (this.g_serialNumber.length() == 0) {
        if (certStore == null) {
          certStore = new CertificateStore(this.g_certStoreType, this.g_certStoreName, this.g_certAlias, this.g_certSubject);
        }
        
        this.g_serialNumber.set(hexToDecimal(certStore.getSerialNumber()));
      }
    }
    catch (Exception e) {
      throw new CertException(508, "Failed to initialize certificate information: " + 
        TextUtil.getMessage(e));
    }
    
    if (this.g_certContentId.length() == 0) {
      this.g_certContentId.set(RequestCertificateXml.newRequestId());
    }
  }
  
  /**
   * Rewrites each comma-separated name=value pair, renaming E to EMAIL, S to ST and T to TITLE, so
   * "CN=Test,S=Ohio" becomes "CN=Test,ST=Ohio". Names are compared trimmed and upper-cased, but
   * other names are copied as they were, and pairs that do not split into exactly two parts add no
   * text.
   */
  private String toDistinguishedName(String distinguishedName)
  {
    String[] elements = TextUtil.split(distinguishedName, ",", true, false);
    StringBuffer dn = new StringBuffer();
    for (int i = 0; i < elements.length; i++) {
      if (i > 0) {
        dn.append(",");
      }
      String[] nvp = TextUtil.split(elements[i], "=", true, false);
      if (nvp.length == 2) {
        String name = nvp[0].trim().toUpperCase();
        if (name.equals("E")) {
          dn.append("EMAIL");
        } else if (name.equals("S")) {
          dn.append("ST");
        } else if (name.equals("T")) {
          dn.append("TITLE");
        } else {
          dn.append(nvp[0]);
        }
        dn.append("=");
        dn.append(nvp[1]);
      }
    }
    
    return dn.toString();
  }
  
  public static String hexToDecimal(String hex)
    throws CertException
  {
    try
    {
      // Strings of fewer than 16 digits go straight to the hex parser, so "FF" gives "255"; longer
      // strings go byte by byte through BigInteger.
      if (hex.length() < 16) {
        return "" + TextUtil.parseHexNumber(hex);
      }
      
      // An odd length gets a leading zero so the string splits into whole bytes.
      if (hex.length() % 2 != 0) {
        hex = "0" + hex;
      }
      
      // Collect the bytes from the end of the hex string, then read them back in reverse order
      ByteList bytes = new ByteList();
      byte[] b = new byte[1];
      String segment;
      while (hex.length() > 0)
      {
        segment = hex.substring(hex.length() - 2);
        hex = hex.substring(0, hex.length() - 2);
        b[0] = ((byte)TextUtil.parseHexNumber(segment));
        bytes.append(b);
      }
      
      // The extra leading zero byte keeps BigInteger from reading a high top bit as negative;
      // "FFFFFFFFFFFFFFFF" gives 00 followed by eight FF bytes, which is 18446744073709551615.
      byte[] os = new byte[bytes.size() + 1];
      os[0] = 0;
      for (int i = 1; i < os.length; i++) {
        // Reads the list backwards, so os[1] holds the first pair of the original string and the
        // array ends up most significant byte first.
        os[i] = bytes.get(bytes.size() - i);
      }
      
      return new BigInteger(os).toString();
    } catch (Exception e) {
      throw new CertException(508, "Failed to convert hex string to decimal string (hex=" + hex + ").");
    }
  }
  
  @Override
  public Object clone()
    throws CloneNotSupportedException
  {
    try
    {
      // The default constructor makes a new content id, which is then overwritten with this
      // object's id.
      CertTrustRequest req = new CertTrustRequest();
      
      req.g_issuerName.set(this.g_issuerName.get());
      req.g_serialNumber.set(this.g_serialNumber.get());
      req.g_certContentId.set(this.g_certContentId.get());
      req.g_respondByDate.set(this.g_respondByDate.get());
      req.g_responseUrl.set(this.g_responseUrl.get());
      req.g_rejectionReasons.set(this.g_rejectionReasons.get());
      
      req.g_certUsage = this.g_certUsage;
      req.g_certStatus = this.g_certStatus;
      req.g_certStoreType = this.g_certStoreType;
      // The store name array is cloned so the copy does not share bytes with this object.
      req.g_certStoreName = this.g_certStoreName.clone();
      req.g_certAlias = this.g_certAlias;
      req.g_certSubject = this.g_certSubject;
      return req;
    } catch (Exception e) {}
    // Reached only if copying threw; it falls back to the superclass clone.
    return super.clone();
  }
}
