/*
 * Builds EDIINT certificate exchange request and response XML messages by appending fixed markup
 * and field values to a buffer. The request id and origination time are created on first read and
 * then kept in TextValue fields, so a request and a response built from the same instance carry
 * the same values. Each certificate entry is rendered by its own CertTrustRequest, which receives
 * the request flag.
 */
package ZalviRio;

import java.util.Vector;

/* ------------------------------------------------------------------------
   >>>> Certificate XML exchange handler
   ------------------------------------------------------------------------
   Builds EDIINT certificate exchange request and response messages.
*/
class RequestCertificateXml
{
	/**
	 * Empty until getRequestId first runs; after that the generated id is reused for every
	 * message.
	 */
	private TextValue requestId        = new TextValue();
	private TextValue partnerName      = new TextValue();
	private TextValue messageOriginated= new TextValue();
	/**
	 * Elements are cast to CertTrustRequest when a message is built, so any other type added here
	 * fails with a ClassCastException at build time.
	 */
	private Vector certificates  = new Vector();
	/**
	 * Defaults to true and is handed to each certificate's buildTrustRequest or buildTrustResponse
	 * call.
	 */
	private boolean request      = true;
	
	public String getRequestId()
	{
		// No setter exists for the id, so a length of zero means it has not been generated yet.
		if (requestId.length() == 0)
			requestId.set(newRequestId());
			
		return(requestId.get());
	}
	
	/**
	 * Returns the live vector rather than a copy, so callers add certificates by changing it
	 * directly.
	 */
	public Vector getCertificates()
	{
		return(certificates);
	}
	
	/**
	 * Tells whether certificate requests / responses should be generated.
	 */
	public boolean isRequest()
	{
		return(request);
	}
	
	/**
	 * Sets the trading partner name used in the message.
	 */
	public void setPartnerName(String name)
	{
		partnerName.set(name);
	}
	
	/**
	 * Sets the request type
	 */
	public void setRequest(boolean request)
	{
		this.request = request;
	}
		
	/**
	 * Generates a certificate exchange request XML message.
	 */
	public String toRequestXml() throws ExchangeException
	{
		/* Generate the request
		*/
		StringBuffer request = new StringBuffer();
		request.append("<?xml version=\"1.0\" standalone=\"yes\"?>\r\n");
		request.append("<EDIINTCertificateExchangeRequest\r\n");
		request.append("   xmlns=\"urn:ietf:params:xml:ns:ediintcertificateexchange\"\r\n");
		request.append("   xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"\r\n");
		request.append("   xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n");
		// The id is shared with toResponseXml through the cached field.
		request.append("   requestId=\"" + getRequestId() + "\">\r\n");
		request.append("  <TradingPartnerInfo>\r\n");
		request.append("    <Name qualifier=\"AS2\">" + partnerName.get() + "</Name>\r\n");
		request.append("    <MessageOriginated>\r\n");
		request.append("      " + getMessageOriginated() + "\r\n");
		request.append("    </MessageOriginated>\r\n");
		request.append("  </TradingPartnerInfo>\r\n");
		
		// With no certificates, the message holds only the trading partner block.
		for (int index=0; index<certificates.size(); index++)
		{
			CertTrustRequest certRequest = (CertTrustRequest)certificates.get(index);
			// The local buffer is also named request, so this.request is needed to reach the
			// boolean field.
			request.append(certRequest.buildTrustRequest(this.request));
		}
		
		request.append("</EDIINTCertificateExchangeRequest>");
		return(request.toString());
	}

	/**
	 * Generates certificate response message. 
	 */
	public String toResponseXml() throws ExchangeException
	{
		/* Generate the response
		*/
		StringBuffer response = new StringBuffer();
		response.append("<?xml version=\"1.0\"?>\r\n");
		response.append("<EDIINTCertificateExchangeResponse\r\n");
		response.append("   xmlns=\"urn:ietf:params:xml:ns:ediintcertificateexchange\"\r\n");
		response.append("   xmlns:ds=\"http://www.w3.org/2000/09/xmldsig#\"\r\n");
		response.append("   xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n");
		response.append("   requestId=\"" + getRequestId() + "\">\r\n");
		response.append("  <TradingPartnerInfo>\r\n");
		response.append("    <Name qualifier=\"AS2\">" + partnerName.get() + "</Name>\r\n");
		response.append("    <MessageOriginated>\r\n");
		response.append("      " + getMessageOriginated() + "\r\n");
		response.append("    </MessageOriginated>\r\n");
		response.append("  </TradingPartnerInfo>\r\n");
		
		for (int index=0; index<certificates.size(); index++)
		{
			CertTrustRequest certRequest = (CertTrustRequest)certificates.get(index);
			response.append(certRequest.buildTrustResponse(this.request));
		}
		
		response.append("</EDIINTCertificateExchangeResponse>\r\n");
		return(response.toString());
	}
	
	/**
	 * Returns the message origination time, created on first use.
	 */
	private String getMessageOriginated()
	{
		// The first call stamps the current time; later calls return that same stamp.
		if (messageOriginated.length() == 0)
		{
			DateTimeValue now = new DateTimeValue();
			
			// The local date and time to the second, followed by the text from getZoneOffset.
			String originated = now.format("yyyy-MM-dd'T'HH:mm:ss");
			originated += now.getZoneOffset();
			
			messageOriginated.set(originated);
			return(messageOriginated.get());
		}
		else
		{
			return(messageOriginated.get());
		}
	}
	
	/** 
	 * Generates a new request id.
	 */
	public static String newRequestId()
	{
		// Static, so an id can be made without an instance.
		return(UniqueId.generate());
	}
}
