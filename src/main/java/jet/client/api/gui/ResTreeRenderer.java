/*
 * Draws resource tree nodes with their text and a folder icon, even for leaves, taking orientation
 * and selection state from the tree.
 */
package jet.client.api.gui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

class ResTreeRenderer extends DefaultTreeCellRenderer
    {
      public ResTreeRenderer()
      {
      }
      public Component getTreeCellRendererComponent(
          JTree tree,
          Object value,
          boolean sel,
          boolean expanded,
          boolean leaf,
          int row,
          boolean hasFocus)
      {
        String stringValue = tree.convertValueToText(value, sel,
            expanded, false, row, hasFocus);

        setText(stringValue);

        // Leaves are drawn as folders: an open icon when selected or focused, a closed one
        // otherwise.
        if (leaf)
        {
          leaf = false;
          if (hasFocus || sel)
            expanded = true;
          else
            expanded = false;
        }

        if (sel)
          setForeground(getTextSelectionColor());
        else
          setForeground(getTextNonSelectionColor());
        if (leaf)
        {
          setIcon(getLeafIcon());
        }
        else if (expanded)
          setIcon(getOpenIcon());
        else {
          setIcon(getClosedIcon());
        }

        setComponentOrientation(tree.getComponentOrientation());

        // Sets the inherited flag that makes painting fill the selection background.
        selected = sel;

        return this;
      }

    }
