/*
 * Returns a random version 4 UUID as its 36-character hyphenated text.
 */
package ZalviRio;

import java.util.UUID;

public class UniqueId
{
	public static String generate()
	{
		return UUID.randomUUID().toString();
	}
}
