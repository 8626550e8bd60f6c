/*
 * A token holding a kind and its text. It reports precedence zero and returns itself as both its
 * left and right side, so it always stands as a leaf.
 */
package ZalviRio;

/**
 * A token read from the source text.
 */
class SourceToken extends ParseToken
{
	public final String kind;
	public final String text;

	public SourceToken(String kind, String text)
	{
		this.kind = kind;
		this.text = text;
	}

	@Override
	public String getKind()
	{
		return kind;
	}

	@Override
	public String getText()
	{
		return text;
	}

	@Override
	public int getPrecedence()
	{
		return 0;
	}

	@Override
	public SourceToken getLeft()
	{
		return this;
	}

	@Override
	public SourceToken getRight()
	{
		return this;
	}
}
