package jet.client.ui.permission;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.table.DefaultTableModel;

/**
 * Table model with columns Select, Name, then one boolean per permission character. Each row is
 * built from a seven-character '0'/'1' string (visible, read, write, execute, schedule, delete,
 * grant); CHARACTERS gives the character of each permission column.
 */
class PermissionsTableModel extends DefaultTableModel{

private static String[] COLUMN_NAMES = {"Select", "Name", "Visible", "Read", "Write","Delete","Execute","Schedule","Grant"};
private static int[] CHARACTERS = {0, 1, 2, 5, 3, 4, 6};
private Hashtable permissions = null;
private Vector rowValues;


   public PermissionsTableModel(Hashtable permissions){
   super( COLUMN_NAMES, 0 );
   this.permissions = permissions;
   buildRows();
   }

   private void buildRows(){
   if(permissions != null){
       Enumeration enumer = permissions.keys();
       while(enumer.hasMoreElements()){
           String name = (String)enumer.nextElement();
           // the enabled flag is read below as the Select value, not shown as a principal
           if(name.equals("jrs.is_enabled"))
               continue;
           String value = (String)permissions.get(name);
           char permBuffer [] = value.toCharArray();
           rowValues = new Vector();
           // The Select value comes from the "jrs.is_enabled" entry of the same map; when that
           // entry is missing it is false.
           rowValues.add(0 , Boolean.valueOf( (String)permissions.get("jrs.is_enabled") ) );
           rowValues.add(1 , name);
           for(int i = 0; i < permBuffer.length ; i++){
                if(permBuffer[CHARACTERS[i]] == '1')
                    rowValues.add(i + 2, Boolean.TRUE);
                else
                    rowValues.add(i + 2, Boolean.FALSE);
           }
           addRow(rowValues);
       }


   }

}

/**
 * Name is never editable. Permission cells can be edited only after the row's Select cell is
 * ticked.
 */
public boolean isCellEditable(int row, int column) {
    if(column == 0)
        return true;
    else if(column == 1)
        return false;
    else{
        Boolean selected  = (Boolean) getValueAt(row, 0);
        if(selected != null && selected.booleanValue())
           return true;
        return false;
    }
}


 public Class getColumnClass(int column) {
    if(column == 1)
	return super.getColumnClass(column);
    return Boolean.class;
 }

 public void selectAll(){
     for(int i = 0; i < this.getRowCount(); i++){
         this.setValueAt(Boolean.TRUE, i, 0);
     }
 }


 /**
  * Builds a '0'/'1' string for each ticked row, using column j as character CHARACTERS[j-2]. The
  * == checks hold because every cell holds the shared Boolean.TRUE or Boolean.FALSE.
  */
 public Hashtable getValue(){
    Object name = null;
    String value = null;
    Hashtable permissions = new Hashtable();
    // The buffer is shared across rows, but every character is rewritten before each use.
    char[] buffer = new char[7];
    for(int i = 0; i < this.getRowCount(); i++){
        if(this.getValueAt(i, 0)== Boolean.TRUE ){
            name = this.getValueAt(i, 1);
            for(int j = 2; j < this.getColumnCount(); j++){
                if(getValueAt(i,j) == Boolean.TRUE)
                    buffer[CHARACTERS[j - 2]] = '1';
                else
                    buffer[CHARACTERS[j - 2]] = '0';
            }
            value = String.valueOf(buffer);
            permissions.put(name, value);
        }
    }
    return permissions;

 }

}
