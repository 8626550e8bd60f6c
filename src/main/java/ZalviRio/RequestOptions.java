package ZalviRio;

/**
 * What an HTTP request is made of: url, httpmethod, customurlparams, authentication,
 * contenttype, accept, and headers as header:name / header:value pairs.
 */
public class RequestOptions extends Item {}
