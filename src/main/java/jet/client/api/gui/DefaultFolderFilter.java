/*
 * Offers folders in the open dialog's type combo: accept passes only non-null folder nodes, and
 * toString supplies the combo label.
 */
package jet.client.api.gui;

import jet.JCliResource;
import jet.client.api.NodeInfo;
import jet.client.api.misc.OpenDlgNodeFilter;

class DefaultFolderFilter extends OpenDlgNodeFilter
{
  public boolean accept(NodeInfo ni)
  {
	if(ni != null)
		return ni.isDir();
	else
		return false;
  }

  public String toString()
  {
	  return JCliResource.getDlgText("CliOpenDirDlg", "FolderDesc");
  }
};
