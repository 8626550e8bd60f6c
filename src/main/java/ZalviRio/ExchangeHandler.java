/*
 * Declares an interface with no methods.
 */
package ZalviRio;

public interface ExchangeHandler {}
