/*
 * Panel for one principal type, with a list of principals on the left and seven permission check
 * boxes on the right. setValues loads a map from principal name to a seven-character '0'/'1'
 * string, together with the principals allowed for the type. Selecting a list entry shows its
 * string in the boxes, and toggling a box rewrites the matching character in that map. Add opens
 * AddPrincipalsDialog with the allowed principals not yet listed and appends the ones ticked
 * there, while Remove drops the selected entries. getValues returns the map for the listed
 * principals only.
 */
package jet.client.ui.permission;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import jet.cs.ui.JRButton;

public class PermissionsPanel extends JPanel implements ListSelectionListener, ActionListener{


 private JList  principalList = new JList();
 private JPanel permissionsPanel = new JPanel();
 private JCheckBox visibleBox = new JCheckBox("Visible");
 private JCheckBox readBox = new JCheckBox("Read");
 private JCheckBox writeBox = new JCheckBox("Write");
 private JCheckBox deleteBox = new JCheckBox("Delete");
 private JCheckBox executeBox = new JCheckBox("Execute");
 private JCheckBox scheduleBox = new JCheckBox("Schedule");
 private JCheckBox grantBox = new JCheckBox("Grant");
 /**
  * The order here sets the meaning of each character (visible, read, write, execute, schedule,
  * delete, grant). It differs from the on-screen order and from the table columns, which put
  * Delete before Execute; PermissionsTableModel maps each column to its character.
  */
 private JCheckBox [] checkBoxes = {visibleBox , readBox, writeBox, executeBox, scheduleBox, deleteBox,grantBox};
 JScrollPane listScroll  = new JScrollPane();
 private JRButton addButton    = new JRButton("Add");
 private JRButton removeButton = new JRButton("Remove");
 private int width  = 400;
 private int height = 200;
 private Frame frame;
 /**
  * Principal name to permission string. It is the caller's own map object when setValues is given
  * one, and it keeps entries for principals that were removed.
  */
 private Hashtable selectionMap = null;
 /**
  * Set through setAddDalog and handed to AddPrincipalsDialog as the starting permissions of the
  * offered principals.
  */
 private Hashtable inheritedPermissions = null;
 /**
  * Principals currently listed; the Add and Remove actions change this vector and then pass it to
  * the list again with setListData.
  */
 private Vector principalsList = null;
 /**
  * Every principal that may be listed for this type.
  */
 private Vector availablePrincipals = null;

 private boolean editable = true;
 private boolean displayEnabled = true;

 /**
  * The flag last given to setValues; it decides the filtering there, and whether the controls are
  * enabled when nothing is selected.
  */
 private  boolean filterByPermissions = false;


 public PermissionsPanel(Frame frame){
    this.frame = frame;
    initialize();
    // The controls start disabled until a caller enables them.
    this.setControlsEnabled(false);
 }


 private void initialize(){
   layoutComponents();
   principalList.addListSelectionListener(this);
   addButton.addActionListener(this);
   removeButton.addActionListener(this);
   visibleBox.addActionListener(this);
   readBox.addActionListener(this);
   writeBox.addActionListener(this);
   deleteBox.addActionListener(this);
   executeBox.addActionListener(this);
   scheduleBox.addActionListener(this);
   grantBox.addActionListener(this);
 }


 private void  layoutComponents(){
    this.setLayout(null);
    this.setBounds(0,0,width, height);

    //components
    listScroll.setViewportView(principalList);
    listScroll.setBounds(10,5,190,height - 40);
    addButton.setBounds(20, height-30,90,25);
    removeButton.setBounds(110, height-30,90,25);
    permissionsPanel.setLayout(null);
    permissionsPanel.setBorder(BorderFactory.createTitledBorder(" Permissions "));
    permissionsPanel.setBounds(210,5,180,height-10);
    visibleBox.setBounds(10,15,100,20);
    readBox.setBounds(10,40,100,20);
    writeBox.setBounds(10,65,100,20);
    deleteBox.setBounds(10,90,100,20);
    executeBox.setBounds(10,115,100,20);
    scheduleBox.setBounds(10,140,100,20);
    grantBox.setBounds(10,165,100,20);


    permissionsPanel.add(visibleBox);
    permissionsPanel.add(readBox);
    permissionsPanel.add(writeBox);
    permissionsPanel.add(deleteBox);
    permissionsPanel.add(executeBox);
    permissionsPanel.add(scheduleBox);
    permissionsPanel.add(grantBox);
    this.add(listScroll);
    this.add(addButton);
    this.add(removeButton);
    this.add(permissionsPanel);

 }

 public int getWidth(){
    return width;
 }

 public int getHeight(){
    return height;
 }

 /**
  * When the flag is false every allowed principal is listed; when true, only those with an entry
  * in permissions. For example, allowed [a, b, c] with permissions {b=1000000} lists [a, b, c] or
  * just [b]. Selecting the first entry fires valueChanged, which fills the check boxes.
  */
 public void setValues(Hashtable permissions, Vector validAndAssigned, boolean displayEnabled){
    filterByPermissions = displayEnabled;
    this.availablePrincipals = (validAndAssigned == null)? new Vector() : validAndAssigned;
    Vector principalList = new Vector() ;
    selectionMap  = (permissions == null)? new Hashtable() : permissions;

    if(validAndAssigned == null)
       validAndAssigned = new Vector();


    // display all principals if filter is false
    Object [] coll = null;

    if( !displayEnabled ){
    coll = validAndAssigned.toArray();
    for( int i = 0; i < coll.length; i++ )
    principalList.addElement( coll[i] );
    } else {
    principalList = filterPrincipals( validAndAssigned, selectionMap );
    }

    this.principalList.setListData(principalList);
    this.principalsList = principalList;

    if(this.principalList.getModel().getSize() > 0)
         this.principalList.setSelectedIndex(0);
 }

 /**
  * Character i drives checkBoxes[i]. A null string leaves a fresh array holding no '1', so every
  * box is cleared.
  */
 private void setCheckBoxes(String permString){
     char permissions [] = new char[7];
     if(permString != null)
         permissions = permString.toCharArray();
     int i = 0;
     for(i = 0 ; i < permissions.length; i++)
     {

        if(permissions[i] ==  '1')
          (checkBoxes[i]).setSelected(true);
        else
          (checkBoxes[i]).setSelected(false);

     }
 }

 private void setControlsEnabled(boolean flag){
    visibleBox.setEnabled(flag);
    readBox.setEnabled(flag);
    writeBox.setEnabled(flag);
    executeBox.setEnabled(flag);
    deleteBox.setEnabled(flag);
    scheduleBox.setEnabled(flag);
    grantBox.setEnabled(flag);
    addButton.setEnabled(flag);
    removeButton.setEnabled(flag);
 }

 /**
  * Shows the permissions of the first selected principal and treats a missing entry as all '0'.
  * With no selection, the boxes are cleared and enabled according to filterByPermissions.
  */
 public void valueChanged(ListSelectionEvent evt){
   Object [] selections = principalList.getSelectedValues();
   if(selections == null || selections.length < 1) {
       setControlsEnabled(this.filterByPermissions);
       setCheckBoxes(null);
   }
   else
   {
      String permString = (String)selectionMap.get(selections[0]);
      if(permString != null)
           setCheckBoxes(permString);
      else
          setCheckBoxes("0000000");

   }
 }

 /**
  * Principals with no entry get seven '0' characters; entries left in selectionMap for removed
  * principals are not returned.
  */
 public Hashtable getValues(){
   Hashtable permissions = new Hashtable();
   String  permString = null;
   String elemString = null;
   for(int i = 0; i < principalsList.size(); i++){
      elemString = (String) principalsList.elementAt(i);
      permString =(String)selectionMap.get(elemString);
      if(permString == null) permString = "0000000";
      permissions.put(elemString, permString);
   }
   return permissions;
 }

 public void actionPerformed(ActionEvent evt){
   Object source = evt.getSource();
   if(source instanceof JCheckBox){
   onPermissionToggled(evt);
   } else if( source == addButton){
   	   addPrincipals();
   } else if (source == this.removeButton){

   	   removePrincipals();
   }
 }


 /**
  * Offers only allowed principals not already listed. After OK, the ticked ones and their strings
  * are appended to the list and the map, and the controls are enabled.
  */
 private void addPrincipals(){
   Object [] tmpStore   = null;
   Vector principalList = new Vector();

   tmpStore   = this.availablePrincipals.toArray();

   for( int i=0; i < tmpStore.length; i++ ){
      principalList.addElement( tmpStore[i] );
   }


   // don't offer principals that are already listed
   for( int i=0; i < this.principalsList.size(); i++ ) {
      Object elm = this.principalsList.elementAt(i);
      if( principalList.contains( elm ) )
         principalList.remove( elm );
   }


   AddPrincipalsDialog dialog = new AddPrincipalsDialog(frame,  this.inheritedPermissions, principalList, editable);
   // AddPrincipalsDialog is modal, so this call returns only once OK or Cancel closes it.
   dialog.show(true);

   if(dialog.isBtnOK() ){
     Hashtable principalVsPermissions = dialog.getValues();
     if( principalVsPermissions != null ){
          Object key = null;

          Enumeration enumer = principalVsPermissions.keys();

          while( enumer.hasMoreElements() ){
             key = enumer.nextElement();
             this.principalsList.addElement( key );
             this.selectionMap.put( key, principalVsPermissions.get( key ) );
          }
     }

     this.principalList.setListData( this.principalsList );
     setControlsEnabled(true);
   }

 }

 /**
  * Only the listed vector changes: the removed principals' strings stay in selectionMap, but
  * getValues skips them.
  */
 private void removePrincipals(){

    Object [] filterList =  this.principalList.getSelectedValues();

    for( int i=0; i<filterList.length; i++ ) {
       this.principalsList.remove( filterList[i] );
     }

     this.principalList.setListData( this.principalsList );
     setControlsEnabled(true);
 }


 /**
  * Updates the toggled box's character in the string of the single selected principal; with zero
  * or several selected, nothing changes. For example, ticking Write (checkBoxes[2]) on '1100000'
  * stores '1110000'.
  */
 private void onPermissionToggled(ActionEvent evt){
  Object source = evt.getSource();
  Object [] tmp = principalList.getSelectedValues();
  if(tmp.length != 1) return;
  String perm = (String)selectionMap.get(tmp[0]);
  if(perm == null) perm = "0000000";
  char [] permBuff = perm.toCharArray();


  for(int i = 0; i < permBuff.length; i++ ){
      if(source == checkBoxes[i]){
        if(checkBoxes[i].isSelected())
          permBuff[i] = '1';
        else
          permBuff[i] = '0';
      }
  }
  String newPerm = String.valueOf(permBuff);
  selectionMap.put( tmp[0], newPerm);

 }

 /**
  * Overrides the inherited setEnabled to switch only the check boxes and the Add and Remove
  * buttons; the list is left as it is.
  */
 public void setEnabled(boolean val){
     setControlsEnabled(val);
 }


 /**
  * Stores the values used by the Add dialog; PermissionsPage calls this after every setValues.
  */
 public void setAddDalog(Hashtable inheritedPermissions, boolean displayEnabled, boolean editable){
     this.inheritedPermissions = inheritedPermissions;
     this.displayEnabled = displayEnabled;
     this.editable = editable;

 }

 /**
  * Keeps, in their original order, the names in vIn that have a non-null entry in filterByTable.
  */
 private Vector filterPrincipals( Vector vIn, Hashtable filterByTable ){
 	Vector vOut 	= new Vector();
 	String key  	= null;
 	String filter 	= null;

 	for( int i=0; i<vIn.size(); i++ ){
 		key = (String)vIn.elementAt( i );
 		filter = (String)filterByTable.get( key );

 		if( filter != null )
 			vOut.addElement( key );
 	}

 	return vOut;
 }
}
