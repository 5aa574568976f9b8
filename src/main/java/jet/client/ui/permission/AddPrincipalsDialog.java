/*
 * Modal dialog that lists candidate principals in a permissions table, lets the user tick rows and
 * set their permission flags, and records which button closed it. The constructor merges the
 * supplied permission map with the principal list before the table is built. Once the modal show
 * returns, the caller reads isBtnOK and, when it is true, getValues, which yields only the ticked
 * rows.
 */
package jet.client.ui.permission;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;

import jet.cs.ui.JRButton;

public class AddPrincipalsDialog extends JDialog implements ActionListener {

  private JLabel infoLabel = new JLabel( "Select principals from the list, define their permissions and save them by click 'OK' button");
  private JScrollPane scrollPane = new JScrollPane();
  private PermissionsTable table = null;
  private PermissionsTableModel tableModel = null;
  private JRButton okButton = new JRButton("OK");
  private JRButton cancelButton = new JRButton("Cancel");
  private JRButton selectAllButton = new JRButton("Select All");
  private Hashtable permissions = null;
  private Vector principals = null;
  private boolean okPressed = false;
  private boolean enabled = true;

  public AddPrincipalsDialog( Frame frame,  Hashtable permissions,  Vector principals, boolean enabled) {
    super(frame);
    this.permissions = permissions;
    this.principals  = principals;
    this.enabled     = enabled;
    initialize();
  }


  private void initialize(){
    // Being modal, show() blocks until OK or Cancel disposes the dialog, so a caller can read the
    // result on the next line.
    this.setModal(true);
    getContentPane().setLayout(null);
    this.setBounds(0,0,530,400);

    // Must run before the table is created, because the table is built from the map that this call
    // replaces.
    buildPermissionMap();

    table = new PermissionsTable(permissions);
    table.getTableHeader().setReorderingAllowed( true );
    scrollPane.setViewportView(table);
    scrollPane.setBounds(10,10,500,300);

    selectAllButton.setBounds(180, 330, 90, 25);
    okButton.setBounds(280, 330, 90, 25);
    cancelButton.setBounds(380, 330, 90, 25);
    okButton.addActionListener(this);
    cancelButton.addActionListener(this);
    selectAllButton.addActionListener(this);

    this.getContentPane().add(scrollPane);
    this.getContentPane().add(okButton);
    this.getContentPane().add(cancelButton);
    this.getContentPane().add(selectAllButton);

    // Select All and OK stay active even when the table itself is disabled.
    table.setEnabled(enabled);
  }


  /**
   * Rebuilds permissions to hold one entry per principal: its existing permission string when the
   * supplied map has one, otherwise seven '0' characters. For example, principals [a, b] with map
   * {a=1100000, c=1111111} give {a=1100000, b=0000000}, and c is dropped.
   */
  private void buildPermissionMap(){

     String strPerm       = "0000000";
     Hashtable permissionsMap = new Hashtable();
     Object element       = null;

     for(int i=0; i<principals.size();i++){
        element = principals.elementAt(i);
        if(element != null && (permissions == null || permissions.get(element) == null)){
            permissionsMap.put(element, strPerm);
        } else {
            permissionsMap.put(element, permissions.get(element) );
        }
     }
     permissions = permissionsMap;
  }

  public void actionPerformed(ActionEvent event){
    Object source = event.getSource();

    if(source == okButton){
      okPressed = true;
      dispose();
    } else if( source == cancelButton ){
      okPressed = false;
      dispose();
    } else if( source == selectAllButton ){
      selectAllRows();
    }
  }


  private void selectAllRows(){
    table.permTableModel.selectAll();
  }


  public boolean isBtnOK(){
   return okPressed;
  }


  /**
   * Maps each ticked row's name to its seven-character string; unticked rows are left out.
   */
  public Hashtable getValues(){
     return table.permTableModel.getValue();
  }





}
