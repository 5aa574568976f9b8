package jet.client.api.misc;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import jet.client.api.NodeInfo;

/**
 * A directory tree node. name is what the tree displays, value is what getCurrentPath() joins, and
 * hasExpanded is only stored here for callers to read and set.
 */
class OpenDirTreeNode extends DefaultMutableTreeNode {

    /** node name, the really name */
    private String name = "";

    /** value, the db value */
    private String value = "";

    /** if expand childrens */
    private boolean hasExpanded = false;
    
    /** 保存这个节点的文件信息 */
    private NodeInfo nodeInfo = null;

    OpenDirTreeNode(NodeInfo nodeInfo, String name, String value) {
        this.nodeInfo = nodeInfo;
        this.name = name;
        this.value = value;
    }

    /**
     * set node name for this node
     * @param name node name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * get node name for this node
     * @return node name
     */
    public String getName() {
        return name;
    }

    /**
     * set node value for this node
     * @param value node value
     */
    public void setValue(String value) {
        this.value = value;
    }

    /**
     * get node value for this node
     * @return node value.
     */
    public String getValue() {
        return value;
    }

    /**
     * set if has expanded its children
     * @param hasExpanded true, has expanded, false other wise.
     */
    public void setHasExpanded(boolean hasExpanded) {
        this.hasExpanded = hasExpanded;
    }

    /**
     * get if has expanded its children
     * @return has expanded or not
     */
    public boolean getHasExpanded() {
        return hasExpanded;
    }
    
    /**
     * builds the path from the values of the nodes below the root,
     * joined with "/"
     * @return the path of this node
     */
    public String getCurrentPath() {
        String path = "";
        TreeNode[] nodes = this.getPath();        
        // The loop starts at 1 to skip the root, whose value is never part of the path. The root
        // may be any TreeNode, but every node below it must be an OpenDirTreeNode.
        for (int i=1; i<nodes.length; i++) {
            String value = ((OpenDirTreeNode)nodes[i]).getValue();

            // A "/" is added only when neither side already has one. Values "a", "/b", "c" give
            // "/a/b/c"; the root alone gives "".
            if (path.endsWith("/") || value.startsWith("/")) {
                path += value;
            } else {
                path += ("/" + value);
           }
        }
        
        return path;
    }
    
    /**
     * The tree displays this name through convertValueToText.
     */
    public String toString() {
        return name;
    }
    
    public NodeInfo getNodeInfo() {
        return nodeInfo;
    }
}
