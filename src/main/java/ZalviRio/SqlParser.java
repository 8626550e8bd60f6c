package ZalviRio;

import java.util.ArrayList;

/**
 * Splits SQL text into tokens and reads them in turn.
 */
public class SqlParser
{
	private final ArrayList<SqlToken> tokens = new ArrayList<SqlToken>();
	private final ArrayList<String> hints = new ArrayList<String>();
	private int position = 0;

	public SqlParser(String sql) throws DataException
	{
		int i = 0;

		while (i < sql.length())
		{
			char c = sql.charAt(i);
			int start = i;

			if (Character.isWhitespace(c))
			{
				i++;
				continue;
			}

			if (sql.startsWith("--", i) || sql.startsWith("/*", i))
			{
				boolean line = sql.startsWith("--", i);
				int end = sql.indexOf(line ? "\n" : "*/", i + 2);
				end = end == -1 ? sql.length() : end;

				if (sql.startsWith("/*+", i))
					for (String hint : Strings.split(sql.substring(i + 3, end), true, ","))
						hints.add(hint);

				// For a line comment the newline is left to be skipped as whitespace. A block
				// comment skips its two closing characters, capped at the text length when it is
				// unterminated.
				i = line ? end : Math.min(end + 2, sql.length());
				continue;
			}

			if (Character.isLetter(c) || c == '_' || c == '@' || c == '#')
			{
				while (i < sql.length() && (Character.isLetterOrDigit(sql.charAt(i)) || "_@#$".indexOf(sql.charAt(i)) != -1))
					i++;
				tokens.add(new SqlToken("NAME", sql.substring(start, i)));
			}
			else if (Character.isDigit(c) || (c == '.' && i + 1 < sql.length() && Character.isDigit(sql.charAt(i + 1))))
			{
				while (i < sql.length() && (Character.isDigit(sql.charAt(i)) || sql.charAt(i) == '.'))
					i++;
				tokens.add(new SqlToken("NUMBER", sql.substring(start, i)));
			}
			else if (c == '\'' || c == '"' || c == '[' || c == '`')
			{
				char close = c == '[' ? ']' : c;
				StringBuilder text = new StringBuilder();

				for (i++; ; i++)
				{
					if (i >= sql.length())
						throw error("Unterminated " + c + " at position " + start + ".");

					if (sql.charAt(i) == close)
					{
						// A doubled closing character stands for one literal character: 'it''s'
						// gives it's and [a]]b] gives a]b.
						if (i + 1 < sql.length() && sql.charAt(i + 1) == close)
							i++;
						else
							break;
					}

					text.append(sql.charAt(i));
				}

				// Steps past the closing character. Single quotes make a STRING; double quotes,
				// brackets and backquotes make a QUOTED name.
				i++;
				tokens.add(new SqlToken(c == '\'' ? "STRING" : "QUOTED", text.toString()));
			}
			else
			{
				String two = sql.substring(i, Math.min(i + 2, sql.length()));
				// Only <=, >=, <>, != and || are read as one two-character token; any other
				// character is a one-character OP, so == gives two = tokens.
				i += two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=") || two.equals("||") ? 2 : 1;
				tokens.add(new SqlToken("OP", sql.substring(start, i)));
			}
		}

		// The END token keeps peek in range at the end of the text, since next never moves past
		// it.
		tokens.add(new SqlToken("END", ""));
	}

	/**
	 * The hints of the comments that start with /*+, separated by commas.
	 */
	public ArrayList<String> getHints()
	{
		return hints;
	}

	public SqlToken peek()
	{
		return tokens.get(position);
	}

	public SqlToken next()
	{
		SqlToken token = peek();

		// The cursor stays on END, so reading past the end keeps returning END.
		if (!token.isEnd())
			position++;

		return token;
	}

	/**
	 * Reads the given keyword or operator, or fails.
	 */
	public SqlToken expect(String word) throws DataException
	{
		if (!peek().is(word))
			throw error("Expected " + word + " but found " + (peek().isEnd() ? "the end of the statement" : "'" + peek().text + "'") + ".");

		return next();
	}

	public SqlToken consume(String word) throws DataException
	{
		return expect(word);
	}

	/**
	 * Reads the given keyword or operator if it is next.
	 */
	public boolean accept(String word)
	{
		if (!peek().is(word))
			return false;

		next();
		return true;
	}

	/**
	 * Reads a name, or fails.
	 */
	public String name() throws DataException
	{
		// NAME and QUOTED tokens are both accepted, so an unquoted keyword is also read as a name
		// here.
		if (!peek().isName())
			throw error("Expected a name but found " + (peek().isEnd() ? "the end of the statement" : "'" + peek().text + "'") + ".");

		return next().text;
	}

	public DataException error(String message)
	{
		return new DataException("SqlParser", message);
	}
}
