/*
 * Builds a small fixed-position form with an on/off check box and a labelled schema-file text
 * field, and lets callers enable or disable all three controls at once.
 */
package jet.cs.ui.schedule;

import jet.JCliResource;

public class XmlPanel extends javax.swing.JPanel {

	public javax.swing.JCheckBox chkOnlyData = new javax.swing.JCheckBox(JCliResource.getMessage("CS_MSG_143"), false);
	public javax.swing.JLabel labSchemaFile = new javax.swing.JLabel(JCliResource.getMessage("CS_MSG_207"));
	public javax.swing.JTextField tfSchemaFile = new javax.swing.JTextField();
	
    public XmlPanel() {
        initLayout();
    }

    private void initLayout() {
        setLayout(null);
        
        chkOnlyData.setBounds(0, 0, 200, 20);
        labSchemaFile.setBounds(0,30,100,20);
        tfSchemaFile.setBounds(100,30,200,20);
        
        add(chkOnlyData) ;
        add(labSchemaFile);
        add(tfSchemaFile);
    }
    

    /**
     * Passes the flag to each child control without calling the superclass, so the panel's own
     * enabled state stays as it was.
     */
    public void setEnabled(boolean enabled) {
        chkOnlyData.setEnabled(enabled);
        labSchemaFile.setEnabled(enabled);
        tfSchemaFile.setEnabled(enabled);
    }

}
