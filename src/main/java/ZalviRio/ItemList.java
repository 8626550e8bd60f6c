/*
 * A NodeList with no members of its own; SqlBatchCommand batches EntityRows in it.
 */
package ZalviRio;

public class ItemList<T> extends NodeList<T> {}
