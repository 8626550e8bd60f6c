package ZalviRio;

import java.util.regex.Pattern;

public class TextMatcher
{
	/**
	 * Matches the text against a pattern where * is any run of characters and ? any one.
	 */
	public static boolean matchesPattern(String text, String pattern)
	{
		StringBuilder regex = new StringBuilder();

		for (char c : pattern.toCharArray())
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c)));

		return text.matches(regex.toString());
	}
}
