/*
 * Parse token of kind TX with precedence 5 that wraps one source token, takes its text from it and
 * reports it as both its left and right bound.
 */
package ZalviRio;

class TxToken extends ParseToken
	{

	private SourceToken source;

	public TxToken(SourceToken source)
		{
		this.source = source;
		}

	@Override
	public String getKind()
		{
		return "TX";
		}

	@Override
	public String getText()
		{
		return source.getText();
		}

	@Override
	public int getPrecedence()
		{
		return 5;
		}

	@Override
	public SourceToken getLeft()
		{
		return source;
		}

	@Override
	public SourceToken getRight()
		{
		return source;
		}

	}
