/*
 * JTable over a PermissionsTableModel built from the given map, treating null as empty;
 * permTableModel keeps that model for direct calls from the dialog.
 */
package jet.client.ui.permission;

import java.util.Hashtable;

import javax.swing.JTable;

public class PermissionsTable extends JTable{

    public PermissionsTableModel permTableModel;

    public PermissionsTable(Hashtable permissions){
    	super(new PermissionsTableModel(permissions == null ? new Hashtable() : permissions));
    	this.setAutoResizeMode( AUTO_RESIZE_ALL_COLUMNS );
   	    this.getTableHeader().setLayout( null );
   	    permTableModel = (PermissionsTableModel)this.getModel();
    }



}
