package jet.client.api.misc;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws every node, leaves included, with a folder icon.
 */
class OpenDirTreeRenderer extends DefaultTreeCellRenderer {
	
    public OpenDirTreeRenderer() {        
    }

    /**
     * Returns the default cell renderer that is used to do the stamping of each node
     * @param tree  the JTree we are painting
     * @param value the node to be painted
     * @param selected wether the node is selected
     * @param expanded wether the node is expanded
     * @param leaf  wether the node is a leaf
     * @param row   the row index of the node being painted
     * @param hasFocus wether the node has the focus
     * @return the component that the renderer uses to do the painting
     */
    public Component getTreeCellRendererComponent(JTree tree, Object value,
              boolean selected, boolean expanded, boolean leaf, int row,
              boolean hasFocus) {

        // Leaf is always passed as false when converting the node to text.
        setText(tree.convertValueToText(value, selected,
                expanded, false, row, hasFocus));

        // leaves are drawn as folders, open when selected or focused
        if (leaf) {
            // Forcing leaf to false means the leaf icon branch below is never taken. A leaf shows
            // the open folder when selected or focused, and the closed folder otherwise.
            expanded = hasFocus || selected;
            leaf = false;
        }

        if (selected) {
            setForeground(getTextSelectionColor());
        } else {
            setForeground(getTextNonSelectionColor());
        }

        if (leaf) {
            setIcon(getLeafIcon());
        } else if (expanded) {
            setIcon(getOpenIcon());
        } else {
            setIcon(getClosedIcon());
        }

        setComponentOrientation(tree.getComponentOrientation());
        // Sets the inherited selected field, which the superclass reads when it paints the
        // selection background.
        this.selected = selected;

        return this;
    }

}
