/*
 * A marker interface that declares no methods.
 */
package ZalviRio;

public interface BufferOwner {}
