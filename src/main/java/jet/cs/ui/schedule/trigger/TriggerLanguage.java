/*
 * Swing panel for a trigger's encoding and language choices, with an optional conversion between
 * two combo-box selections. The from and to controls start disabled, and actionPerformed, fired by
 * the convert checkbox, enables them exactly while it is checked. The combo boxes are created
 * empty and left public for other code to fill and read.
 */
package jet.cs.ui.schedule.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;

public class TriggerLanguage extends JPanel implements ActionListener {

	public JLabel labEncoding = new JLabel(
			JCliResource.getMessage("CS_MSG_126") + ":");
	public JComboBox cbbEncoding = new JComboBox();
	public JLabel labLanguage = new JLabel(JCliResource.getMessage("CS_MSG_125"));
	public JComboBox cbbLanguage = new JComboBox();
	public JCheckBox cbConvert = new JCheckBox(JCliResource
			.getMessage("CS_MSG_233"), false);
	public JLabel labFrom = new JLabel(JCliResource.getMessage("CS_MSG_234"));
	public JComboBox cbbFrom = new JComboBox();
	public JLabel labTo = new JLabel(JCliResource.getMessage("CS_MSG_235"));
	public JComboBox cbbTo = new JComboBox();
	
	public TriggerLanguage() {
		init();
	}
	
	private void init() {

		// Absolute layout: labels sit at x 0 or 10 and their combos at x 110, in 20-pixel rows at
		// y 0, 30, 60, 80 and 100, with the from/to rows indented under the checkbox.
		setLayout(null);
		labEncoding.setBounds(0, 0, 100, 20);
		cbbEncoding.setBounds(110, 0, 200, 20);
		labLanguage.setBounds(0, 30, 100, 20);
		cbbLanguage.setBounds(110, 30, 200, 20);
		cbConvert.setBounds(0, 60, 200, 20);
		labFrom.setBounds(10, 80, 100, 20);
		cbbFrom.setBounds(110, 80, 200, 20);
		labTo.setBounds(10, 100, 100, 20);
		cbbTo.setBounds(110, 100, 200, 20);
		
		labFrom.setEnabled(false);
		cbbFrom.setEnabled(false);
		labTo.setEnabled(false);
		cbbTo.setEnabled(false);
		
		cbConvert.addActionListener(this);

		add(labEncoding);
		add(cbbEncoding);
		add(labLanguage);
		add(cbbLanguage);
		add(cbConvert);
		add(labFrom);
		add(cbbFrom);
		add(labTo);
		add(cbbTo);
	}

	public void actionPerformed(ActionEvent e) {
		labFrom.setEnabled(cbConvert.isSelected());
		cbbFrom.setEnabled(cbConvert.isSelected());
		labTo.setEnabled(cbConvert.isSelected());
		cbbTo.setEnabled(cbConvert.isSelected());
	}
	
}
