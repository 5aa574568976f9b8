/*
 * Swing panel choosing which database user a trigger runs as: a default-user radio button or a
 * custom user with name and password fields, grouped so only one is selected. The custom fields
 * start locked, and actionPerformed, registered on both buttons, unlocks them while the custom
 * button is selected.
 */
package jet.cs.ui.schedule.trigger;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jet.JCliResource;

public class TriggerDBUser extends JPanel implements ActionListener {

	public ButtonGroup bgDBUser = new ButtonGroup();
	
	public JRadioButton rbDefaultDBUser = new JRadioButton(JCliResource
			.getMessage("CS_MSG_97"), true);
	public JRadioButton rbCustomDBUser = new JRadioButton(JCliResource
			.getMessage("CS_MSG_98"), false);
	public JTextField tfUser = new JTextField();
	public JLabel labPasswd = new JLabel(JCliResource.getMessage("CS_MSG_99"));
	public JPasswordField pfPasswd = new JPasswordField();

	public TriggerDBUser() {
		init();
	}
	
	private void init() {
		setLayout(null);

		rbDefaultDBUser.setBounds(0, 0, 340, 20);
		rbCustomDBUser.setBounds(0, 30, 110, 20);
		tfUser.setBounds(110, 30, 150, 20);
		labPasswd.setBounds(50, 50, 60, 20);
		pfPasswd.setBounds(110, 50, 150, 20);
		
		bgDBUser.add(rbDefaultDBUser);
		bgDBUser.add(rbCustomDBUser);
		rbDefaultDBUser.setSelected(true);
		
		// The text fields are made non-editable rather than disabled, while the password label is
		// dimmed with setEnabled; actionPerformed flips these same properties.
		tfUser.setEditable(false);
		labPasswd.setEnabled(false);
		pfPasswd.setEditable(false);
		
		rbDefaultDBUser.addActionListener(this);
		rbCustomDBUser.addActionListener(this);
		
		// The panel sets its own bounds here; a parent that calls setBounds afterwards replaces
		// them.
		setBounds(0, 0, 300, 300); 
		
		add(rbDefaultDBUser);
		add(rbCustomDBUser);
		add(tfUser);
		add(labPasswd);
		add(pfPasswd);
	}

	public void actionPerformed(ActionEvent e) {
		tfUser.setEditable(rbCustomDBUser.isSelected());
		labPasswd.setEnabled(rbCustomDBUser.isSelected());
		pfPasswd.setEditable(rbCustomDBUser.isSelected());		
	}
	
}
