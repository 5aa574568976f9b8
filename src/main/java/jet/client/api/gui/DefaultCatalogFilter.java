/*
 * Offers catalogs in the open dialog's type combo: accept passes only non-null catalog nodes, and
 * toString supplies the combo label.
 */
package jet.client.api.gui;

import jet.JCliResource;
import jet.client.api.NodeInfo;
import jet.client.api.misc.OpenDlgNodeFilter;

class DefaultCatalogFilter extends OpenDlgNodeFilter
{
  public boolean accept(NodeInfo ni)
  {
	if(ni != null)
		return ni.isCatalog();
	else
		return false;
  }

  public String toString()
  {
	  return JCliResource.getDlgText("CliOpenDirDlg", "CatDesc");
  }
};
