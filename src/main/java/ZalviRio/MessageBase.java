/*
 * An empty marker interface, so implementing types share no methods through it.
 */
package ZalviRio;

public interface MessageBase {}
