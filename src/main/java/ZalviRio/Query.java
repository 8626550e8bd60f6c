package ZalviRio;

/**
 * A query that conditions are prepared for.
 */
public interface Query {}
