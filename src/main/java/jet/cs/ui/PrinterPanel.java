/*
 * Puts a centred label and an editable printer combo box in a BorderLayout panel, so the user can
 * pick a listed printer or type a name. The constructor puts a blank entry first, and getPrinter
 * and setPrinter read and set the combo's current item.
 */
package jet.cs.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;

public class PrinterPanel extends JPanel {

	private JLabel lblPrinter = new JLabel(JCliResource.getMessage("CS_MSG_133")+":",JLabel.CENTER);
	public JComboBox cbPrinter = null;
	
	private Vector printers = null;
	
	public PrinterPanel(Vector printers){
		
		setLayout(new BorderLayout());
		
		// The given Vector is used directly, so the caller's Vector gains the blank first entry; a
		// null argument gets a new Vector with capacity one.
		this.printers = printers;
		if(this.printers == null){
			this.printers = new Vector(1);
		}
		// The blank entry at index 0 is the initial selection, so getPrinter returns "" until a
		// printer is picked or typed.
		this.printers.insertElementAt("",0);
		cbPrinter = new JComboBox(this.printers);
		cbPrinter.setEditable(true);
		
		setLayout(new BorderLayout());
		add(lblPrinter,BorderLayout.WEST);
		add(cbPrinter,BorderLayout.CENTER);
		
		setVisible(true);

	}
	
	public String getPrinter() {
		return (String)cbPrinter.getSelectedItem();
	}
	
	public void setPrinter(String printer) {
		cbPrinter.setSelectedItem(printer);
	}
	
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		lblPrinter.setEnabled(enabled);
		// Checked for null because cbPrinter is only assigned in the constructor body.
		if (cbPrinter != null) {
			cbPrinter.setEnabled(enabled);
		}
	}
}
