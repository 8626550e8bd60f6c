/*
 * Script error raised, with its location, for rsb:break outside an enum or call.
 */
package ZalviRio;

public class InvalidBreakException
  extends ScriptException
{
  public InvalidBreakException(ScriptLocation location)
  {
    super("rsb:break", "rsb:break can only be used within a enum or call", location);
  }
}
