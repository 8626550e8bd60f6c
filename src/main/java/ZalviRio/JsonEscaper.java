/*
 * Backslash-escapes quotes, backslash, slash and control characters, appending to a
 * caller-supplied buffer or returning a new string.
 */
package ZalviRio;

/**
 * Escapes text for use inside a JSON string literal.
 */
class JsonEscaper {
	public static String escape(String s) {
		// A null input returns null rather than an empty string.
		if (s == null)
			return s;
		StringBuffer sb = new StringBuffer(s.length());
		escapeTo(s, sb);
		return sb.toString();
	}

	public static void escapeTo(String s, StringBuffer sb) {
		if (null == s || null == sb) {
			return;
		}

		for (int i = 0; i < s.length(); i++) {
			char ch = s.charAt(i);
			if (ch == '"') {
				sb.append("\\\"");
			} else if (ch == '\n') {
				sb.append("\\n");
			} else if (ch == '\r') {
				sb.append("\\r");
			} else if (ch == '\t') {
				sb.append("\\t");
			} else if (ch == '\b') {
				sb.append("\\b");
			} else if (ch == '\f') {
				sb.append("\\f");
			} else if (ch == '/') {
				sb.append("\\/");
			} else if (ch == '\\') {
				sb.append("\\\\");
			} else if (ch < 0x20) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
	}
}
