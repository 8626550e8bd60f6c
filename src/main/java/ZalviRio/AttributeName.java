/*
 * AttributeNames.parse fills this; index is -1 for name#, N for name#N, else 0.
 */
package ZalviRio;

/**
 * A parsed attribute name: prefix:name#index.
 */
public class AttributeName
{
	public String prefix = null;
	public String name = null;
	public String key = null;
	public boolean isMeta = false;
	public boolean isIndexed = false;
	public int index = 0;
}
