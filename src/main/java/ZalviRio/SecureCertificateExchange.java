/*
 * Marker interface that adds no members to ExchangeHandler.
 */
package ZalviRio;

public interface SecureCertificateExchange extends ExchangeHandler {}
