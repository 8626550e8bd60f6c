/*
 * A Copyable for nodes that declares nothing new.
 */
package ZalviRio;

public interface CopyableNode extends Copyable {}
