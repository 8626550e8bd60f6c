/*
 * Holds a name, a list of item strings, an option list and an enabled flag as one SQL tree node
 * that visitors reach through accept and that clone copies.
 */
package ZalviRio;

import java.util.ArrayList;

public class NamedOptions
  implements SqlNode, CopyableNode
{
  private final String name;
  private final ArrayList<String> items;
  private final OptionList options;
  private final boolean enabled;
  
  /**
   * Clones both lists, so adding or removing items on a copy leaves the original alone; the
   * elements themselves stay shared.
   */
  private NamedOptions(NamedOptions o)
  {
    this.name = o.getName();
    this.enabled = o.isEnabled();
    this.items = ((ArrayList)o.getItems().clone());
    this.options = ((OptionList)o.getOptions().clone());
  }
  
  /**
   * Stores the given lists as they are, so later changes by the caller show through the getters.
   */
  public NamedOptions(String name, ArrayList<String> items, OptionList options, boolean enabled)
  {
    this.name = name;
    this.items = items;
    this.options = options;
    this.enabled = enabled;
  }
  
  public OptionList getOptions()
  {
    return this.options;
  }
  
  public String getName()
  {
    return this.name;
  }
  
  public ArrayList<String> getItems()
  {
    return this.items;
  }
  
  public void accept(NodeVisitor visitor)
    throws Exception
  {
    visitor.visit(this);
  }
  
  @Override
  public Object clone()
  {
    return new NamedOptions(this);
  }
  
  public boolean isEnabled()
  {
    return this.enabled;
  }
}
