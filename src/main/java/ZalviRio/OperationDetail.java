package ZalviRio;

/**
 * The request that an operation prepares and sends.
 */
public class OperationDetail extends RequestOptions {}
