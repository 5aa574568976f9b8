/*
 * Modal dialog that logs in to a server connection, shows its folders as a lazily loaded tree, and
 * lets the user pick a catalog in the selected folder. Selecting a node asks JRClient for that
 * folder's entries, fills the catalog combo with the catalog entries and adds directory entries as
 * child nodes; expanding or collapsing a node selects it, so it takes the same path. catalogPath
 * holds the selected folder and getCatalog joins it with the chosen combo item. The constructor
 * blocks in show() until OK or Cancel disposes the dialog, after which isCancel and getCatalog
 * report the result.
 */
package jet.client.api.gui;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.NodeInfo;
import jet.cs.ui.JRButton;
import jet.util.JHelp;

public class CliOpenCatDlg extends JDialog
    implements ActionListener, TreeSelectionListener, CatPanelListener {

    private Frame parentFrame;
    private String connection;
    private String catalogPath = new String();

    private Vector  catalogNames = new Vector();
    private JScrollPane treeScroll = new JScrollPane();
    private JLabel pathLabel = new JLabel( catalogPath );
    private JTree tree = null;
    private ResTreeNode rootNode = null;
    private JPanel bottomPanel = new JPanel();
    private JLabel catalogLabel = new JLabel( "Catalog:" );
    /**
     * The combo's DefaultComboBoxModel keeps catalogNames as its backing list, so items added or
     * removed through the combo are reflected in catalogNames.size().
     */
    private JComboBox catalogCombo = new JComboBox( catalogNames );
    private JRButton okButton;
    private JRButton cancelButton;
    private JRButton refreshButton;
    private JRButton helpButton;

    /**
     * Becomes true only after OK with a non-blank catalog; isCancel returns its negation.
     */
    private boolean confirmed = false;
    private String selectedPath = null;
    private String currentPath = null;
    private ResTreeNode myReportsNode = null;
    private ResTreeNode publicReportsNode = null;

    private String userName = null;

    public CliOpenCatDlg( Frame frame, String connection, String curPath, String curCat ) {
        super( frame );
        this.parentFrame = frame;
        this.connection = connection;
        this.selectedPath = curCat;

        catalogPath = curPath;
        userName = JRClient.getCurrentUser(frame, this.connection);
        
        // If login fails, setupDialog returns false and the dialog is never shown, so isCancel
        // then reports true.
        if ( this.setupDialog( frame ) ) {
            try {
                this.showCatalog( curPath, curCat );
            }
            catch( Exception e ) {
                showError( e );
            }
            // show() on a modal dialog blocks until actionPerformed calls dispose, so the
            // constructor returns only after the user is done.
            this.show();
        }
    }

    public boolean isCancel() {
        return !confirmed;
    }

    public String getCatalog() {
        String path = pathLabel.getText();
        String cat = (String)catalogCombo.getSelectedItem();
        // A null or blank combo selection yields null, which the OK handler treats as nothing
        // chosen.
        if ( cat == null || cat.trim().length() == 0 ) return null;
            
        String tmpPath = null;
        // Joins with a single slash, e.g. path "/sales" and "q1.cat" give "/sales/q1.cat", while
        // path "/" gives "/q1.cat".
        if ( path.endsWith( "/" ) || cat.startsWith( "/" ) ) {
            tmpPath = path + cat;
        }
        else {
            tmpPath = path + "/" + cat;
        }
        
        return tmpPath;
    }

    private boolean setupDialog( Frame frame) {
        this.setResizable( false );
        this.setModal( true );
        try {
            JRClient.login( frame, connection );
        }
        catch( Exception e ) {
            JDebug.WARNING( e );
            JOptionPane.showMessageDialog( frame, e, "Error", JOptionPane.ERROR_MESSAGE );
            return false;
        }

        JPanel contDlg = (JPanel)this.getContentPane();
        contDlg.setLayout( null );
        this.setBounds( 200, 200, 340, 310 );
        this.setTitle( JCliResource.getDlgText("OpenCatInJRView", "Title") );

        treeScroll.setBounds( 5, 5, 320, 200 );
        // The tree is built before the buttons exist; its initial selection already fires
        // valueChanged, and fillCatalogs then skips curPathChanged because okButton is still null.
        this.buildTree();
        bottomPanel.setLayout( null );
        bottomPanel.setBounds( 5, 200, 320, 45 );
        pathLabel.setBounds( 5, 5, 310, 20 );
        catalogLabel.setBounds( 5, 25, 100, 20 );
        catalogCombo.setBounds( 105, 25, 210, 20 );
        bottomPanel.add( pathLabel );
        bottomPanel.add( catalogLabel );
        bottomPanel.add( catalogCombo );

        okButton = new JRButton( "OK" );
        cancelButton = new JRButton( "Cancel" );
        refreshButton = new JRButton( "Refresh" );
        helpButton = new JRButton( "Help" );

        okButton.setBounds( 2, 250, 80, 22 );
        cancelButton.setBounds( 83, 250, 80, 22 );
        refreshButton.setBounds( 164, 250, 80, 22 );
        helpButton.setBounds( 245, 250, 80, 22 );

        okButton.addActionListener( this );
        cancelButton.addActionListener( this );
        refreshButton.addActionListener( this );
        helpButton.addActionListener( this );

        contDlg.add( treeScroll );
        contDlg.add( bottomPanel );
        contDlg.add( okButton );
        contDlg.add( cancelButton );
        contDlg.add( refreshButton );
        contDlg.add( helpButton );
        return true;
    }

    private void buildTree() {
        // The root is hidden, so My Reports and Public Reports appear as the top-level nodes.
        rootNode = new ResTreeNode( "Root", null );
        
        // My Reports.
        if (userName != null && !(userName.trim().equals(""))) {
            // The node is created only for a non-blank user name, but its folder path uses
            // JRClient.getUser() rather than userName.
            String userPath = "/USERFOLDERPATH/"+JRClient.getUser();
            myReportsNode = new ResTreeNode("My Reports",userPath);
            rootNode.add(myReportsNode);
        }
        else
            myReportsNode = null;
        
        // Public Reports.
        publicReportsNode = new ResTreeNode("Public Reports","/");
        rootNode.add(publicReportsNode);
        
        // On refresh a new JTree is created and replaces the previous one in the scroll pane,
        // discarding all loaded nodes.
        tree = new JTree( rootNode );
        
        tree.setRootVisible(false);     
        tree.setShowsRootHandles(true);
        tree.setCellRenderer(new ResTreeRenderer());
        treeScroll.setViewportView( tree );

        // Add a listener to handle tree collapse/expand events.
        tree.addTreeExpansionListener(
            new TreeExpansionListener() {
                // Selecting the node on expand or collapse routes through valueChanged, so
                // expanding a folder also lists its catalogs.
                public void treeCollapsed(TreeExpansionEvent event) {
                    if (tree != null) {
                        tree.setSelectionPath(event.getPath());
                    }
                }

                public void treeExpanded(TreeExpansionEvent event) {
                    if (tree != null) {
                        tree.setSelectionPath(event.getPath());
                    }
                }
            }
        );

        // The listener is added before the initial selection below, so that selection immediately
        // loads the node and fills the combo.
        tree.addTreeSelectionListener( this );
        
        if (userName != null && !(userName.trim().equals(""))) {
            // My Reports is selected when it exists, otherwise Public Reports; any failure while
            // loading Public Reports' children afterward is ignored.
            tree.setSelectionPath(new TreePath( myReportsNode.getPath()));
            
            // Auto expand My Reports.
            tree.expandPath(new TreePath( myReportsNode.getPath()));
        }
        else
            tree.setSelectionPath(new TreePath( publicReportsNode.getPath()));            
            
        // Auto expand Public Reports.
        try {expandNode(publicReportsNode);}catch(Exception e){}
    }

    private void showCatalog( String path, String curCat ) throws Exception {
        // The tooltip repeats the path so that long paths are readable beyond the label's fixed
        // 310-pixel width.
        pathLabel.setText( path );
        pathLabel.setToolTipText( path );
        
        // Set the catalog.
        int idx = -1;
        if ( curCat != null ) {
            // Only the last segment is kept, e.g. "/sales/q1.cat" becomes "q1.cat", so it compares
            // with the plain names in the combo.
            int pos = curCat.lastIndexOf("/");
            if ( pos >= 0 )
                curCat = curCat.substring(pos+1);
        }

        // Select the current node.
        selectPath(path);

        // Select the current catalog.
        idx = catalogNames.indexOf(curCat);
        if ( idx >= 0 ) {
            catalogCombo.setSelectedIndex( idx );
        }
        else {
            // An unknown name is appended straight to the backing list while the first entry is
            // selected.
            catalogNames.addElement(curCat);
            catalogCombo.setSelectedIndex(0);
        }

        // updateUI rebuilds the combo's UI so the list change made directly on the vector is
        // displayed.
        catalogCombo.updateUI();
    }
    
    /**
     * Select the specified node.
     */
    private void selectPath(String path) throws MalformedURLException, IOException, JRResponseException {
        if (rootNode != null) {
            TreePath tp = null;
            
            // My Reports is searched first, then Public Reports; findNode returns null for a
            // missing node.
            tp = findNode(myReportsNode, path);
            
            if (tp == null)
                tp = findNode(publicReportsNode, path);
            
            if (tp != null) {
                tree.setSelectionPath(tp);
                tree.setSelectionPath(tp);
            }
        }
    }
    
    /**
     * Depth-first search returning the node whose getCurrentPath equals the target; it descends
     * only into nodes whose path is a string prefix of the target, loading their children from the
     * server on the first visit.
     */
    private TreePath findNode(ResTreeNode node, String path) throws MalformedURLException, IOException, JRResponseException {
        if (node == null || path == null)
            return null;
        
        String curPath = node.getCurrentPath();

        if ( path.equals(curPath) ) {
            return new TreePath(node.getPath());            
        }
        else if ( path.startsWith(curPath) ) {
            // Ensure that the node must be loaded first.
            if (node.getHasExpanded() == false)
                expandNode(node);

            int n = node.getChildCount();
            // The first child subtree that yields a match wins.
            for( int i = 0; i < n; i++ ) {
                TreePath newtp = findNode( (ResTreeNode)node.getChildAt(i), path );
                if (newtp != null){
                    return newtp;
                }
            }
        }
        
        return null;
    }
    
    /**
     * Loads a node's directory children from the server; the expanded flag is set before the
     * request, so each node is fetched at most once.
     */
    private void expandNode(ResTreeNode node) throws MalformedURLException, IOException, JRResponseException {
        if (node == null)
            return;
            
        boolean hasExpanded = node.getHasExpanded();
        node.setHasExpanded(true);                        
        String curPath = node.getCurrentPath();

        if (hasExpanded == false) {
            // Re-populate to the node.
            Vector nodes = JRClient.getSubNodesInfo(parentFrame,this.connection, curPath );

            for( int i = 0; i < nodes.size(); i++ ) {
                NodeInfo ni = (NodeInfo)nodes.get( i );
                // The listing's entry for the folder itself is skipped so that it does not become
                // its own child.
                if (ni.isSelf())
                    continue;
                
                // We only want dirs.
                if (ni.isDir()) {
                    ResTreeNode newnode = new ResTreeNode(ni.getName(), ni.getName());
                    node.add(newnode);
                }
            }
        }
    }

    private void showError( Exception e ) {
        JDebug.WARNING( e );

        // The message is the resource text, the exception class name and, when present, the
        // exception's message.
        String errMsg = JCliResource.getMessage( "CLI_ERR_8") + " -- " + e.getClass().getName();

        String m = e.getMessage();
        if ( m != null && !m.equals("") )
            errMsg += " " + JCliResource.getMessage( "CLI_ERR_9", m );
        this.errorOccurs( errMsg, (short) 1 );
    }

    // impli CatPanelListener.
    
    public void curPathChanged( String path, boolean isCatalog ) {
        // OK is enabled only for a non-null path whose folder holds at least one catalog, as
        // fillCatalogs reports.
        this.okButton.setEnabled( (path != null) && isCatalog );
        this.currentPath = path;
    }
    
    public void errorOccurs( String errMsg, short errType ) {
        JOptionPane.showMessageDialog( parentFrame, errMsg, JCliResource.getDlgText("Public", "error"), JOptionPane.ERROR_MESSAGE );
    }
    
    // impli ActionListener.
    public void actionPerformed( ActionEvent e ) {
        Object obj = e.getSource();       

        if ( obj == okButton ) {
            // With no catalog chosen, the user is prompted and the dialog stays open.
            selectedPath = getCatalog();
            if ( selectedPath == null ) {
                JOptionPane.showMessageDialog( parentFrame, "Please select a catalog.", "Error", JOptionPane.ERROR_MESSAGE);                
                return;
            }
            
            confirmed = true;
            // dispose ends the modal show, letting the constructor return with confirmed set.
            dispose();
        }
        else if ( obj == cancelButton ) {
            // Cancel leaves confirmed false, so isCancel returns true.
            dispose();
        }
        else if ( obj == refreshButton ) {
            try {
                // Refresh rebuilds the whole tree from the server, dropping every loaded node,
                // then reselects the current path and catalog, which buildTree changes.
                String path = catalogPath;
                // The combo selection is read before buildTree, whose initial selection refills
                // the combo through valueChanged.
                String catalog = (String)catalogCombo.getSelectedItem();
                this.buildTree();
                showCatalog( path, catalog );
            }
            catch( Exception expt) {
                showError(expt);
            }
        }
        else if ( obj == helpButton ) {
            JHelp.helpLink( 30011 );
        }
    }

    // impli TreeSelectionListener.
    
    public void valueChanged( TreeSelectionEvent e ) {
        try {
            ResTreeNode node = null;

            if (tree.getSelectionPath() != null)
                node = (ResTreeNode)tree.getSelectionPath().getLastPathComponent();
            
            if ( node == null ) 
                return;

            // The old flag decides whether children are added below; the listing itself is fetched
            // on every selection to refresh the combo.
            boolean hasExpanded = node.getHasExpanded();
            node.setHasExpanded(true);
                        
            // Change to catalog list and path of the selected node.
            catalogPath = node.getCurrentPath();
            pathLabel.setText( catalogPath );
            pathLabel.setToolTipText( catalogPath );
            // One listing serves both the catalog combo and the child folders.
            Vector vectorContent = JRClient.getSubNodesInfo(parentFrame,this.connection, catalogPath );
            
            fillCatalogs(vectorContent);

            if (hasExpanded == false) {
                // Re-populate to the node.
                for( int i = 0; i < vectorContent.size(); i++ ) {
                    NodeInfo ni = (NodeInfo)vectorContent.get( i );
                    if (ni.isSelf())
                        continue;
                    
                    // We only want dirs.
                    if (ni.isDir()) {
                        ResTreeNode newnode = new ResTreeNode(ni.getName(), ni.getName());
                        node.add(newnode);
                    }
                }
            }
            
            // Auto expand all the sub nodes.
            int size = node.getChildCount();
            // Loads the subfolders of each child now, costing one server request per child not yet
            // loaded.
            for (int i = 0; i < size; i++) {
                expandNode((ResTreeNode)node.getChildAt(i));
            }            
            
            //Refresh tree
            tree.validate();
        }
        catch( Exception e2 ) {
            // On failure the error is logged and shown; nodes added before the failure remain in
            // the tree.
            JDebug.WARNING( e2 );
            JOptionPane.showMessageDialog( parentFrame, e2.getMessage(), "Error", JOptionPane.ERROR_MESSAGE );
        }
    }

    private void fillCatalogs( Vector content )
    {
        // Clearing the combo also empties catalogNames through the shared model, before it is
        // refilled.
        catalogCombo.removeAllItems();
        catalogNames.removeAllElements();

        if ( content != null )    {
            int len = content.size();

            for ( int i=0; i < len; i++ )    {
                NodeInfo ni = (NodeInfo)content.get(i);
                
                // Only catalog entries go to the combo; folders become tree nodes in valueChanged
                // instead.
                if ( ni.isCatalog() ) {
                    catalogCombo.addItem( ni.getName() );
                }
            }
        }

        catalogCombo.validate();
        catalogCombo.updateUI();
        if (catalogNames.size()>0)
            catalogCombo.setSelectedIndex(0);
        // The null check covers the call made from buildTree during setupDialog, before the
        // buttons are created.
        if ( okButton != null ) curPathChanged( catalogPath, catalogNames.size() > 0 );
    }
}
