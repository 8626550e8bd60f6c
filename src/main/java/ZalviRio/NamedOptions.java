package ZalviRio;

import java.util.ArrayList;

public class NamedOptions
  implements SqlNode, CopyableNode
{
  private final String options;
  private final ArrayList<String> items;
  private final OptionList tags;
  private final boolean enabled;
  
  private NamedOptions(NamedOptions o)
  {
    this.options = o.getName();
    this.enabled = o.isEnabled();
    this.items = ((ArrayList)o.getItems().clone());
    this.tags = ((OptionList)o.getOptions().clone());
  }
  
  public NamedOptions(String name, ArrayList<String> items, OptionList options, boolean enabled)
  {
    this.options = name;
    this.items = items;
    this.tags = options;
    this.enabled = enabled;
  }
  
  public OptionList getOptions()
  {
    return this.tags;
  }
  
  public String getName()
  {
    return this.options;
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
