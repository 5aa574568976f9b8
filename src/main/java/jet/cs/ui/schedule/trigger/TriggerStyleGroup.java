/*
 * Swing panel where a checkbox turns on the choice of a style group: the label and combo box start
 * disabled, and actionPerformed, registered on the checkbox, enables both exactly while it is
 * checked. The combo box is created empty and left public for other code to fill.
 */
package jet.cs.ui.schedule.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import jet.JCliResource;

public class TriggerStyleGroup extends JPanel implements ActionListener {

	public JCheckBox cbStyleGroup = new JCheckBox(JCliResource
			.getMessage("CS_MSG_223"), false);
	public JLabel labStyleGroup = new JLabel(JCliResource
			.getMessage("CS_MSG_222"));
	public JComboBox cbbStyleGroup = new JComboBox();
	
	public TriggerStyleGroup() {
		init();
	}
	
	private void init() {
		setLayout(null);
		
		cbStyleGroup.setBounds(0, 0, 200, 20);
		labStyleGroup.setBounds(10, 30, 100, 20);
		cbbStyleGroup.setBounds(110, 30, 200, 20);

		labStyleGroup.setEnabled(false);
		cbbStyleGroup.setEnabled(false);
		
		cbStyleGroup.addActionListener(this);
		
		add(cbStyleGroup);
		add(labStyleGroup);
		add(cbbStyleGroup);
	}

	public void actionPerformed(ActionEvent e) {
		labStyleGroup.setEnabled(cbStyleGroup.isSelected());
		cbbStyleGroup.setEnabled(cbStyleGroup.isSelected());
	}
	
}
