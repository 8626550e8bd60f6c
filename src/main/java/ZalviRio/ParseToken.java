package ZalviRio;

/**
 * A token of a parse, with the source tokens it spans.
 */
abstract class ParseToken
{
	public abstract String getKind();

	public abstract String getText();

	public abstract int getPrecedence();

	public abstract SourceToken getLeft();

	public abstract SourceToken getRight();
}
