/*
 * Declares no members; it only extends MessageBase as a separate named type.
 */
package ZalviRio;

public abstract interface TrustMessage
  extends MessageBase
{}
