/*
 * Edits the success and failure notification flags and the notification addresses of a task,
 * loading them from the given properties in init and writing them back with toProperties.
 */
package jet.cs.ui;

import java.awt.BorderLayout;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import jet.JCliResource;
import jet.cs.CSMail;
import jet.cs.util.APIUtil;

public class NotificationPanel extends JPanel {
	private JCheckBox successCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_138"), false);

	private JCheckBox failCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_139"), false);

	private JScrollPane scrollPane;

	/**
	 * Starts with CSMail.EMAIL_TEMPLATE, which stays when the addresses property is missing or
	 * blank.
	 */
	private JTextArea mailsArea = new JTextArea(CSMail.EMAIL_TEMPLATE);
	/**
	 * Properties is a Hashtable, so get reads raw entries and ignores any defaults.
	 */
	Hashtable properties = null;

	public NotificationPanel(Properties properties) {
		this.properties = properties;
		this.init();
	}

	public void init() {

		// The empty border panels only pad the scrolled text area.
		this.setLayout(new BorderLayout());

		JPanel panelNorth = new JPanel();

		JPanel panelEast = new JPanel();

		JPanel panelWest = new JPanel();

		JPanel panelSouth = new JPanel();

		panelNorth.add(this.successCheck);
		panelNorth.add(this.failCheck);

		scrollPane = new JScrollPane(mailsArea);

		this.add(panelEast, BorderLayout.EAST);
		this.add(panelSouth, BorderLayout.SOUTH);
		this.add(panelWest, BorderLayout.WEST);
		this.add(panelNorth, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
		// With no properties, both checks stay cleared and the template stays in place.
		if (properties != null) {
			this.successCheck.setSelected(APIUtil.getBoolean((String) properties
					.get("jrs.success_notify"), false));
			failCheck.setSelected(APIUtil.getBoolean((String) properties
					.get("jrs.fail_notify"), false));

			// emails
			String str = (String) properties.get("jrs.notification_emails");

			if (str != null && str.trim().length() > 0)
				this.mailsArea.setText(str);

		}

	}

	public boolean isSuccessNotify() {
		return this.successCheck.isSelected();
	}

	public boolean isFailNotify() {
		return this.failCheck.isSelected();
	}

	public String getMails() {
		return this.mailsArea.getText();
	}

	public Properties toProperties(Properties ppt) throws Exception {

		Properties ret = ppt;
		// A null argument gets a new Properties; otherwise the caller's object is filled and
		// returned.
		if (ret == null) {
			ret = new Properties();
		}
		ret.put("jrs.success_notify", String.valueOf(isSuccessNotify()));
		ret.put("jrs.fail_notify", String.valueOf(isFailNotify()));
		String emails = getMails();
		// Both flags are always written, but blank addresses leave any existing entry in place.
		if (emails != null && emails.trim().length() > 0)
			ret.put("jrs.notification_emails", emails);

		return ret;
	}
}
