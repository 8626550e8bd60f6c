package ZalviRio;

/**
 * A node of a SQL syntax tree.
 */
public interface SqlNode extends Copyable {}
