/*
 * Tree node holding a display name and a path-segment value, plus a flag recording whether its
 * children were already fetched; toString shows the name.
 */
package jet.client.api.gui;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

class ResTreeNode extends DefaultMutableTreeNode
{
	private String name = "";//节点名称
  private String value = "";//节点信息
  private boolean hasExpanded = false; //是否已经取得下级目录

  ResTreeNode(String aName, String aValue)
  {
    super();
    name = aName;
    value = aValue;
  }

  public void setName(String str)
  {
    name = str;
  }

  public String getName()
  {
    return name;
  }

  public void setValue(String str)
  {
    value = str;
  }

  public String getValue()
  {
    return value;
  }

  public void setHasExpanded(boolean flag)
  {
    hasExpanded = flag;
  }

  public boolean getHasExpanded()
  {
	  return hasExpanded;
  }

  /**
   * @return String
   */
  public String getCurrentPath()
  {
    // Skips the root at index 0 and joins each value with a slash unless one is already present,
    // so root, "a", "b" gives "/a/b", and the root itself gives "".
    TreeNode[] nodes = this.getPath();

    String curPath = "";
    for (int i = 1; i < nodes.length; i++)
    {
      String value = ((ResTreeNode)nodes[i]).getValue();
      curPath += (! curPath.endsWith("/") && ! value.startsWith("/")) ?
         "/" + value : value;      
    }
    return curPath;
  }

  public String toString()
  {
    return name;
  }
}
