/*
 * Builds an equals condition from a script element by reading each attribute of the element in
 * turn. attr, item and value become expressions, action is kept as text, and any other name stops
 * parsing with an error. The operator is chosen after the loop, and both attr and value must be
 * present.
 */
package ZalviRio;

import java.util.Enumeration;

/**
 * Checks whether the collection of values for an attribute equals
 * a given value.
 */
class EqualsCondition extends ScriptCondition
{
  static final TagNames ALIASES = new TagNames
    ("equals", "rsb:equals",
     "api:equals", "arc:equals", "equal");
  private String tagName = null;

  public EqualsCondition(ScriptElement el)
    throws ScriptParseException
  {
    element = el;
    // tagName appears in every parse error below and is what getTagName returns.
    tagName = ALIASES.resolve(element);

    scope = null;

    Enumeration atts = element.attributes.elements();
    String maybeCase = null;

    while (atts.hasMoreElements())
    {
      ScriptAttribute at = (ScriptAttribute) atts.nextElement();
      String n = at.getName();
      String v = at.getValue();

      if (n.equalsIgnoreCase("attr"))
        attribute =
          new ScriptExpression(v, element);
      else if (n.equalsIgnoreCase("action"))
      {
        action = v;
      }
      else if (n.equalsIgnoreCase("item"))
        item =
          new ScriptExpression(v, element);
      else if (n.equalsIgnoreCase("value"))
        value =
          new ScriptExpression(v, element);
      else if (n.equalsIgnoreCase("case"))
        maybeCase = v;
      else
      {
        throw new ScriptParseException
          (tagName, "Unknown attribute " + n + ".", element);
      }
    }

    operator = "equals";

    // case is applied only after the loop, so where it appears among the attributes makes no
    // difference; any other value, such as case="sensitive", keeps plain equals.
    if (maybeCase != null &&
        (maybeCase.equalsIgnoreCase("ignore") ||
         maybeCase.equalsIgnoreCase("insensitive")))
      operator = "equalsignorecase";

    if (attribute == null || value == null)
    {
      throw new ScriptParseException
        (tagName, "Attribute 'attr' and 'value' must be " +
         "specified for " + tagName + ".", element);
    }
  }

  @Override
  public String getTagName()
  {
    return tagName;
  }
}
