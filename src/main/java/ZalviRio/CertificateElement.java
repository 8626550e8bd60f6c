package ZalviRio;

/**
 * An element of a certificate exchange message.
 */
public abstract class CertificateElement implements Cloneable {}
