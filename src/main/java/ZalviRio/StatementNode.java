package ZalviRio;

/**
 * A parsed statement.
 */
public interface StatementNode {}
