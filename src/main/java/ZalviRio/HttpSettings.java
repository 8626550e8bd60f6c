package ZalviRio;

import java.util.Hashtable;

/**
 * The options of an HTTP request, made from the settings of a command.
 */
public class HttpSettings extends RequestOptions
{
	final CommandLogger logger;

	public HttpSettings(Item settings, CommandLogger logger)
	{
		SettingsUtil.applySettings(settings, this, true);
		this.logger = logger;
	}

	public void setUrl(String url)
	{
		set("url", url);
	}

	public void setContentType(String contentType)
	{
		set("contenttype", contentType);
	}

	public void setAccept(String accept)
	{
		set("accept", accept);
	}

	/**
	 * Sets each option to its values.
	 */
	public void setOptions(Hashtable<String, String[]> options)
	{
		for (String name : options.keySet())
			for (String value : options.get(name))
				add(name, value);
	}
}
