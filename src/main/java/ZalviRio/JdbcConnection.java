/*
 * Marker type for the connection that a JdbcDialect is built over; it declares no members.
 */
package ZalviRio;

public interface JdbcConnection {}
