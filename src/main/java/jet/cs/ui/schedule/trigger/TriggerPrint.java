/*
 * Swing panel with a print checkbox that enables a PrinterPanel beneath it; setPrinters swaps in a
 * new PrinterPanel built from the given list at the same bounds.
 */
package jet.cs.ui.schedule.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import jet.JCliResource;
import jet.cs.ui.PrinterPanel;

public class TriggerPrint extends JPanel implements ActionListener {

	public JCheckBox cbPrint = new JCheckBox(JCliResource.getMessage("CS_MSG_28"),
			false);
	public PrinterPanel printer = new PrinterPanel(null);
	
	public TriggerPrint() {
		init();
	}
	
	private void init() {
		setLayout(null);
		
		cbPrint.setBounds(0, 0, 200, 20);
		printer.setBounds(10, 30, 300, 20);

		printer.setEnabled(false);
		
		cbPrint.addActionListener(this);
		add(cbPrint);
		add(printer);
	}

	public void actionPerformed(ActionEvent e) {
		printer.setEnabled(cbPrint.isSelected());
	}
	
	public void setPrinters(Vector printers) { 
		remove(printer);
		printer = new PrinterPanel(printers);
		printer.setBounds(10, 30, 300, 20);
		// The replacement takes its enabled state from the checkbox, matching what actionPerformed
		// would set.
		printer.setEnabled(cbPrint.isSelected());
		add(printer);
	}
	
}
