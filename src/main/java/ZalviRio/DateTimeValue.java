package ZalviRio;

import java.time.Instant;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time in the local zone.
 */
public class DateTimeValue
{
	private final ZonedDateTime time;

	public DateTimeValue()
	{
		time = ZonedDateTime.now();
	}

	public DateTimeValue(Date date)
	{
		// The instant is kept as it is and shown in the system default zone.
		time = Instant.ofEpochMilli(date.getTime()).atZone(ZoneId.systemDefault());
	}

	public static DateTimeValue now()
	{
		return new DateTimeValue();
	}

	public String format(String pattern)
	{
		return format(pattern, false, Locale.getDefault());
	}

	public String format(String pattern, Locale locale)
	{
		// A null locale falls back to the default locale.
		return format(pattern, false, locale == null ? Locale.getDefault() : locale);
	}

	/**
	 * Formats with a DateTimeFormatter pattern; "r" is RFC 1123 (in GMT, English names).
	 */
	public String format(String pattern, boolean utc, Locale locale)
	{
		// Pattern "r" overrides both the utc flag and the locale, so day and month names stay
		// English.
		if (pattern.equals("r"))
		{
			pattern = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
			utc = true;
			locale = Locale.US;
		}

		// Either way it is the same instant; only utc shifts the fields shown.
		return DateTimeFormatter.ofPattern(pattern, locale).format(utc ? time.withZoneSameInstant(ZoneOffset.UTC) : time);
	}

	/**
	 * The offset from UTC, as +hh:mm.
	 */
	public String getZoneOffset()
	{
		// The pattern xxx prints a zero offset as +00:00, never as Z.
		return DateTimeFormatter.ofPattern("xxx").format(time);
	}
}
