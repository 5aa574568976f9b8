/*
 * Tabbed page holding three permission panels, for roles, users and groups, for one resource.
 * Construction asks JRClient which tabs may be shown and edited. It loads the permission maps,
 * direct or inherited depending on the enabled flag, and the principals each panel may list. It
 * then adds only the allowed tabs and fills the panels through setValues. setValuesDeploy reloads
 * the maps from configuration properties, and getValues writes the panels' maps back into such
 * properties.
 */
package jet.client.ui.permission;

import guitools.toolkit.JDebug;

import java.awt.Frame;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;

import jet.client.api.JRClient;
import jet.cs.CSUtil;

public class PermissionsPage extends JTabbedPane{


    public PermissionsPanel ppUsers       = null;
    public PermissionsPanel ppGroups      = null;
    public PermissionsPanel ppRoles         = null;


    /**
     * Position of each principal type in the array fields of this page: 0 role, 1 user, 2 group.
     */
    private static int ROLE_INDEX           = 0;
    private static int USER_INDEX         = 1;
    private static  int GROUP_INDEX         = 2;

    /**
     * Per type, the principals its panel may list, fetched from JRClient for the current user.
     */
    private Vector [] actionEditPermissions = new Vector[3];

    /**
     * Per type, a map from principal name to its seven-character permission string; null when
     * loading failed before it was assigned.
     */
    private Hashtable[] permissionsByType  = null;
    private boolean[] displayPermissions  = new boolean[3];
    private boolean [] editPermissions = new boolean[3];
    private Frame frame;
    private String resource = null;
    private String groupsRef = null;
    private boolean referRoles = false;
 	/**
 	 * Forwarded to JRClient only by the constructor that takes it; the other paths pass 0.
 	 */
 	private int referUsers 	   = -1;

    /**
     * Set only by the three-argument constructor, which has no groups reference, so no permission
     * maps are fetched.
     */
    private boolean userOnly = false;

    boolean enabled = false;

    public PermissionsPage(Frame frame, String resource, String groupsRef, boolean enabled){
        this.frame = frame;
        this.resource = resource;
        this.groupsRef = groupsRef;
        this.enabled = enabled;
        initialize();
    }


 	public PermissionsPage(Frame frame, String resource, String groupsRef, boolean enabled,int referUsers){
       this.frame = frame;
       this.resource 	= resource;
       this.groupsRef 	= groupsRef;
       this.enabled 	= enabled;
       this.referUsers = referUsers;

       referRoles = true;

       initialize();

    }


    /**
     * Without a groups reference the page starts with empty maps and no inherited permissions.
     */
    public PermissionsPage(Frame frame, String resource, boolean enabled){
        this.frame = frame;
        this.resource = resource;
        this.enabled = enabled;
        this.userOnly = true;
        initialize();
    }

    /**
     * Reads the maps from configProps instead of the server. Unless jrs.define_permission parses
     * as true, all three entries stay null, so each panel receives an empty map. The principal
     * lists fetched at construction are kept.
     */
    public void setValuesDeploy( Hashtable configProps, boolean enabled){
       this.enabled = enabled;
       permissionsByType = new Hashtable[3];
       if(configProps == null)
          configProps = new Hashtable();

       boolean flag = CSUtil.getBoolean( (String) configProps.get("jrs.define_permission"), false);
       if ( flag ) {
          permissionsByType[USER_INDEX] = CSUtil.parseQuery( ( String ) configProps.get( "jrs.user_permission" ) );
          permissionsByType[ROLE_INDEX] = CSUtil.parseQuery( ( String ) configProps.get( "jrs.role_permission" ) );
          permissionsByType[GROUP_INDEX] = CSUtil.parseQuery( ( String ) configProps.get( "jrs.group_permission" ) );
       }

       setValues();
    }

    private void initialize(){
        ppUsers = new PermissionsPanel(frame);
        ppGroups = new PermissionsPanel(frame);
        ppRoles = new PermissionsPanel(frame);

        // If any call here throws, the error is shown, and displayPermissions and editPermissions
        // keep their all-false defaults, so no tab is shown and nothing can be edited.
        try {
            String userName = JRClient.getUser();
            displayPermissions = JRClient.getEnableDisplayPermissions(frame, resource);
            editPermissions = JRClient.getActionEditPermissions(frame, resource);
            // An enabled page loads the directly assigned permissions for editing; a disabled one
            // shows the inherited permissions.
            if (!userOnly && groupsRef != null){
               if(enabled) {
               	  if(referRoles)
               	  	permissionsByType =  JRClient.getPermissions(frame, resource, groupsRef, referUsers);
               	  else{
                  	permissionsByType =  JRClient.getPermissions(frame, resource, groupsRef, 0);
               	  }
               } else {
               	 if(referRoles){
               	 	permissionsByType =  JRClient.getInheritedPermissions(frame, resource, groupsRef,referUsers);
               	 }
               	 else{

                  	permissionsByType =  JRClient.getInheritedPermissions(frame, resource, groupsRef, 0);
               	 }
               }
            }
            else
                permissionsByType = new Hashtable[3];

            // If an earlier call throws, these stay null and each panel then receives an empty
            // principal list.
            actionEditPermissions[0] = JRClient.getReferRoles(frame, resource, userName);
            actionEditPermissions[1] = JRClient.getReferUsers(frame, resource,userName);
            actionEditPermissions[2] = JRClient.getReferGroups(frame, resource,userName);



        } catch( Exception ex ){
                JDebug.WARNING( ex );
                JOptionPane.showMessageDialog( frame, ex, "Error", JOptionPane.ERROR_MESSAGE );
        }

        // getWidth and getHeight are overridden to fixed values, so this sets the bounds to 405 by
        // 230.
        this.setBounds(0,0,this.getWidth(), this.getHeight());
        // Tabs are added in role, user, group order, skipping any type the user may not display;
        // the skipped panels are still filled by setValues.
        if(displayPermissions[ROLE_INDEX]) addTab("Role", ppRoles);
        if(displayPermissions[USER_INDEX]) addTab("User", ppUsers);
        if(displayPermissions[GROUP_INDEX]) addTab("Group", ppGroups);

        setValues();


   }


    /**
     * Pushes each type's map and principal list into its panel, then applies the edit rights
     * through setEnabled. With no maps loaded, the page is disabled and every panel is cleared.
     */
    public void setValues(){

        if(permissionsByType != null){
          if(ppRoles != null)
             ppRoles.setValues(permissionsByType[ROLE_INDEX], actionEditPermissions[ROLE_INDEX], this.enabled);
          if(ppUsers != null)
             ppUsers.setValues(permissionsByType[USER_INDEX], actionEditPermissions[USER_INDEX], this.enabled);
          if(ppGroups != null)
             ppGroups.setValues(permissionsByType[GROUP_INDEX], actionEditPermissions[GROUP_INDEX], this.enabled);
          this.setEnabled(enabled);
        } else {
               this.setEnabled(false);
               ppUsers.setValues(null, null, enabled);
               ppRoles.setValues( null, null, enabled);
               ppGroups.setValues(null, null, enabled);
        }

        // Runs on every setValues call, so the inherited permissions are fetched from JRClient
        // again each time.
        setAddDalog();
     }


   /**
    * Stores each panel's current map in configProps under the jrs.user_permission,
    * jrs.role_permission and jrs.group_permission keys, formatted by CSUtil.makeNoHeadQuery.
    */
   public void getValues(Hashtable configProps){

      Hashtable[] permissionsByType = new  Hashtable[3];
      permissionsByType[1] = ppRoles.getValues();
   	  permissionsByType[0] = ppUsers.getValues();
   	  permissionsByType[2] = ppGroups.getValues();

      CSUtil.makeNoHeadQuery( permissionsByType[0] );

      configProps.put("jrs.user_permission", CSUtil.makeNoHeadQuery(ppUsers.getValues()));
      configProps.put("jrs.role_permission", CSUtil.makeNoHeadQuery(ppRoles.getValues()));
      configProps.put("jrs.group_permission", CSUtil.makeNoHeadQuery(ppGroups.getValues()));
   }


 public int getWidth(){
    return 405;
 }

 public int getHeight(){
    return 230;
 }

 /**
  * A panel is enabled only when the user holds edit rights for its type and val is true. For
  * example, editPermissions {true, false, true} with val true enables roles and groups but not
  * users.
  */
 public void setEnabled(boolean val){
    ppRoles.setEnabled(editPermissions[ROLE_INDEX] & val);
    ppUsers.setEnabled(editPermissions[USER_INDEX] & val);
    ppGroups.setEnabled(editPermissions[GROUP_INDEX] & val);
 }


 /**
  * Gives each panel its inherited map and its display and edit rights, which the panel's Add
  * dialog uses later. Any error is logged and shown in a message dialog.
  */
 public void setAddDalog(){
     try{
        Hashtable[] inheritedPermissions;
        if (!userOnly && groupsRef != null){
            inheritedPermissions =  JRClient.getInheritedPermissions(frame, resource, groupsRef, 0);
        }
        else
            inheritedPermissions = new Hashtable[3];

        ppRoles.setAddDalog(inheritedPermissions[0], displayPermissions[ROLE_INDEX], editPermissions[ROLE_INDEX]);
        ppUsers.setAddDalog(inheritedPermissions[1], displayPermissions[USER_INDEX], editPermissions[USER_INDEX]);
        ppGroups.setAddDalog(inheritedPermissions[2], displayPermissions[GROUP_INDEX], editPermissions[GROUP_INDEX]);
     } catch( Exception ex ){
        JDebug.WARNING( ex );
        JOptionPane.showMessageDialog( frame, ex, "Error", JOptionPane.ERROR_MESSAGE );
    }

 }

}
