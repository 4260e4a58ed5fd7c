/*
 * A mutable tree node holding a string value, a parent link fixed at construction, and an ordered
 * list of child nodes. addChild does not set the child's parent, so callers must pass the intended
 * parent to the constructor themselves; a node without a parent counts as root. getChildren
 * returns the live list, so changes made through it change the node.
 */
package oracle.apps.fnd.applcore.oaext.model;

import java.util.ArrayList;
import java.util.List;

public class OASeedExtractObjectTree {
  private String data;
  private List<OASeedExtractObjectTree> children = 
    new ArrayList<OASeedExtractObjectTree>();
  private OASeedExtractObjectTree parent;
  
  public OASeedExtractObjectTree()
  {
  }
  
  public OASeedExtractObjectTree(String data, OASeedExtractObjectTree parent)
  {
    this();
    this.data = data;
    this.parent = parent;
  }
  
  public String getData()
  {
    return data;
  }
  
  public int getNumberOfChildren()
  {
      return getChildren().size();
  }
  
  public boolean hasChildren()
  {
      return getNumberOfChildren() > 0;
  }
  
  public void setChildren(List<OASeedExtractObjectTree> children)
  {
    this.children = children;
  }
  
  public void addChild(OASeedExtractObjectTree child)
  {
      children.add(child);
  }
  
  public void addChildAt(int index, OASeedExtractObjectTree child) throws IndexOutOfBoundsException
  {
    children.add(index, child);
  }

  /**
   * Swaps in a fresh empty list rather than clearing the old one, so a list obtained earlier from
   * getChildren or passed to setChildren keeps its elements.
   */
  public void removeChildren()
  {
        this.children = new ArrayList<OASeedExtractObjectTree>();
  }

  public void removeChildAt(int index) throws IndexOutOfBoundsException
  {
        children.remove(index);
  }

  public OASeedExtractObjectTree getChildAt(int index)
      throws IndexOutOfBoundsException
  {
    return children.get(index);
  }

  public List<OASeedExtractObjectTree> getChildren()
  {
      return children;
  }
  
  public boolean isRoot() 
  {
      return parent == null;
  }
  
  public OASeedExtractObjectTree getParent()
  {
      return parent;
  }
}
