package ZalviRio;

/**
 * An expression of a SQL statement.
 */
public interface SqlExpression extends SqlNode {}
