/*
 * Supplies display text for message keys under the default resource name through a single shared
 * instance. The constructor fills a table that maps each key, written as English text with
 * numbered placeholders, to the text actually shown. getString returns the mapped text, or the key
 * itself when the resource name differs, the key is unknown or the mapped value is empty. The
 * static helpers pass INSTANCE to MessageFormatter, so formatting and exception creation all read
 * from this table.
 */
package ZalviRio;

import java.util.Hashtable;

public class ResourceMessages
  implements ResourceProvider
{
  /**
   * The helpers below always pass this instance, so the table built in its constructor is the one
   * they use.
   */
  public static ResourceMessages INSTANCE = new ResourceMessages();
  private Hashtable<String, String> messages = null;
  
  /**
   * Being protected, this constructor can be called from outside the package only by subclasses.
   */
  protected ResourceMessages()
  {
    // Hashtable rejects null keys and values, so every entry here must be a non-null string.
    this.messages = new Hashtable();
    
    // Most entries map a key to identical text; where they differ, callers see the value, not the
    // key.
    this.messages.put("Cannot read bytes from the stream.", "Cannot read bytes from the stream.");
    this.messages.put("Cannot write bytes to the stream.", "Cannot write bytes to the stream.");
    // Here the shown wording differs from the key, so the value's phrasing is what callers get.
    this.messages.put("The request operation timed out.", "The request operation is timeout.");
    this.messages.put("This operation is not supported.", "The operation is not supported.");
    this.messages.put("This query is not supported: '{0}'", "This query is not supported: '{0}'");
    this.messages.put("The {0} protocol is not supported in this version of {1}.", 
      "The {0} protocol is not supported in this version of {1}.");
    this.messages.put("The remoting server can't write to the log file at '{0}'. Error: {1}.", 
      "The remoting server can't write to the log file at '{0}'. Error: {1}.");
    this.messages.put("The connection string cannot be empty.", "The connection string cannot be empty.");
    this.messages.put("The database [{0}] connection string is {1}.", "The database [{0}] connection string is {1}.");
    this.messages.put("Connection test successful.", "Test connection successful.");
    // The shown text for this key keeps only the {0} placeholder.
    this.messages.put("{0} running on port {1}.", "{0} remoting server starts.");
    this.messages.put("{0} remoting server is starting.", "{0} remoting server is starting.");
    this.messages.put("Local port: {0}.", "Local port: {0}.");
    this.messages.put("Error: {0}", "Error: {0}");
    this.messages.put("The remoting daemon cannot be started.", "The remoting daemon could not be started.");
    // The entries from here on are help texts for command-line options, stored with the same text
    // as their keys.
    this.messages.put("Display this help and exit.", "Display this help and exit.");
    this.messages.put("The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.", 
      "The database that clients will use to connect. If multiple databases are specified in the config file, connections are allowed to only the database specified on the command line.");
    this.messages.put("The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.", 
      "The user allowed to connect. Use a configuration file to configure multiple users. If a user is specified on the command line, then only that user is given access.");
    this.messages.put("The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.", 
      "The password for the user specified with the user option. If both user and password are set on the command line, the users section in the config file is ignored.");
    this.messages.put("The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.", 
      "The connection string used to connect to the data source being surfaced.  If no connection string is specified on the command line, the connection string is read from the config file.");
    // The default port and connection count appear only inside the text; nothing in this class
    // sets them.
    this.messages.put("The port number to use to listen for TCP/IP connections. The default is 3306.", 
      "The port number to use to listen for TCP/IP connections. The default is 3306.");
    this.messages.put("The maximum number of allowed TCP/IP connections. The default value is 25 connections.", 
      "The maximum number of allowed TCP/IP connections. The default value is 25 connections.");
    this.messages.put("The session timeout time in seconds. The default is 20.", "The session timeout time in seconds. The default is 20.");
    this.messages.put("The path of the configuration file for the daemon.", "The path of configuration file for the daemon.");
    this.messages.put("The protocol used for remoting. The options are MYSQL or TDS. The default value is MYSQL.", 
      "The protocol used for remoting. The options are: MYSQL or TDS. The default value is MYSQL.");
    this.messages.put("The path of the logfile.", "The path of the logfile.");
    this.messages.put("The verbosity of the log. The options are 1 (errors only) or 2 (informational). The default is 1.", 
      "The verbosity of the log. The options are 1 (errors only), 2 (informational). The default is 1.");
    this.messages.put("The database to test the connection with. If this property is not specified, the default database is used.", 
      "The database to test the connection with. If this property is not specified, the default database is used.");
    this.messages.put("Displays the NodeId of this machine.", "Displays the NodeId of this machine.");
    this.messages.put("Displays the version of the driver.", "Displays the version of the driver.");
    this.messages.put("Installs the license on this machine. This option will prompt you for the type of license and other details.", 
      "Installs the license on this machine. This option will prompt you for the type of license and other details.");
    this.messages.put("Install remoting service.", "Install remoting service.");
    this.messages.put("Uninstall remoting service.", "Uninstall remoting service.");
    // The value adds a colon after "from" but keeps both placeholders.
    this.messages.put("Incoming connection request from {0}:{1}.", "Incoming connection request from: {0}:{1}.");
    this.messages.put("User {0} connected from {1}:{2}.", "User {0} connected from {1}:{2}.");
    // The value rephrases the failure while keeping the single {0}.
    this.messages.put("The query failed: '{0}'.", "The query fails, the reason is '{0}'.");
    this.messages.put("The {0} was successful: {1} affected results ({2} ms).", 
      "The {0} was successful: {1} affected results ({2} ms).");
    this.messages.put("The {0} failed. Error: {1}.", "The {0} failed. Error: {1}.");
    this.messages.put("The DSN '{0}' does not exist.", "The DSN '{0}' does not exist.");
    this.messages.put("The database '{0}' doesn't exist.", "The database '{0}' doesn't exist.");
    this.messages.put("Invalid operation.", "Invalid operation.");
    this.messages.put("Selected database '{0}'.", "Selected database '{0}'.");
    // The value is in Japanese, unlike the English key, and keeps placeholders {0}, {1} and {2}.
    this.messages.put("Access denied for user '{0}'@'{1}'. {2}", "ユーザー'{0}'@'{1}'.{2}に対して、アクセスが却下されました。");
    this.messages.put("The user {0} does not have the permission for {1}", "The user {0} does not have the permission for {1}");
    this.messages.put("The '{0}' value for parameter {1} in function '{2}' is invalid.", 
      "The '{0}' value for parameter {1} in function '{2}' is invalid.");
    this.messages.put("The Query on multiple databases is not supported.", "The Query on multiple databases is not supported.");
    
    // These scheduling log templates have identical keys and values; ts, wait, cost and lifecycle
    // are in milliseconds, as the text says.
    this.messages.put("Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.", "Enqueue {0},ts={1}(ms),total={2},used={3},len={4}.");
    this.messages.put("Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.", "Schedule incoming packet,ts={0}(ms),wait={1}(ms),cost={2}(ms),n={3}.");
    this.messages.put("Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.", "Failed attempt to schedule incoming packet,ts={0}(ms),wait={1}(ms),n={2}.");
    this.messages.put("Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}", "Create thread to schedule incoming packet,ts={0}(ms),total={1},used={2},n={3}");
    this.messages.put("Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}", "Thread to schedule {0} exited,ts={1}(ms),lifecycle={2}(ms),total={3},used={4},n={5}");
    this.messages.put("Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}", "Fatal exception to schedule incoming packet,ts={0}(ms),n={1},{2}");
    // Two placeholders follow the sentence directly, with no space before {0}.
    this.messages.put("Invalid connection. The current connection could be disconnected or not be available.{0},{1}", 
      "Invalid connection. The current connection could be disconnected or not be available.{0},{1}");
    
    this.messages.put("No selected database.", "No selected database.");
    // The value names a different service and contact than its key, so the key text is not what
    // callers see while this table is used.
    this.messages.put("This application is unable to connect to CData Connect Cloud due to a large number of metadata requests. Please reach out to support@cdata.com for help resolving this issue.", "This application is unable to connect to Acme Hub due to a large number of metadata requests. Please reach out to support@acme.example for help resolving this issue.");
    this.messages.put("Insufficient filtering condition in WHERE clause for system table '{0}'", "Insufficient filtering condition in WHERE clause for system table '{0}'");
    // Backslash-escaped quotes put literal quotes around the setting name in both key and value.
    this.messages.put("Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".", "Require more threads to schedule SMP packet,max={0},used={1},n={2}. Please set an appropriate value for \"MaxSmpThreadNum\".");
    this.messages.put("Please specify a valid catalog in the query.", "Please specify a valid catalog in the query.");
  }
  
  /**
   * Looks up the table only for DEFAULT_RESOURCE; for any other resource name the key comes back
   * unchanged, as it does for keys missing from the table.
   */
  @Override
  public String getString(String resourceName, String key)
  {
    String message = key;
    if (resourceName.equals(MessageFormatter.DEFAULT_RESOURCE))
    {
      String tempMsg = this.messages.get(key);
      // An empty mapped value also falls back to the key, so a blank entry never leaves the
      // message blank.
      if (!SettingsUtil.isNullOrEmpty(tempMsg)) {
        message = tempMsg;
      }
    }
    return message; } 
  /**
   * Formats a message using this table's text via MessageFormatter.
   */
  public static String format(String message, Object... args) { return MessageFormatter.format(INSTANCE, message, args); } 
  /**
   * Builds a DataException with the given error code and SQL state, its text resolved through
   * INSTANCE.
   */
  public static DataException createException(String errorCode, String sqlState, Object... args) { return MessageFormatter.createException(INSTANCE, errorCode, sqlState, args); } 
  /**
   * Starts a MessageText builder formatted against INSTANCE.
   */
  public static MessageText.Builder buildMessage(String format, Object... args) { return new MessageText.Builder().format(INSTANCE, format, args); }
}
