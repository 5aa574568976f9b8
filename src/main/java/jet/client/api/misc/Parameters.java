/*
 * Modal, fixed-size dialog showing read-only text with an OK button that closes it. The
 * constructor builds and shows it, so the call returns only after the dialog is dismissed.
 */
package jet.client.api.misc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

import jet.JCliResource;
import jet.cs.ui.JRButton;

public class Parameters extends JDialog
{
	JPanel mainPanel = new JPanel();
	JPanel buttonPanel = new JPanel();
	JTextArea textArea = new JTextArea();
	JScrollPane scrollPane = new JScrollPane(textArea);
	JRButton okButton = new JRButton();
	String title=null;
	String text=null;

	public Parameters(String title, String text)
	{
		// Construction errors are printed, not thrown; the caller still gets the dialog object.
		try
		{
			this.title=title;
			this.text=text;
			jbInit();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		super.setModal(true);
		super.setResizable(false);
		super.setTitle(title);
		super.setBounds(100,0,400,290);

		mainPanel.setLayout(new BorderLayout());
		buttonPanel.setLayout(new FlowLayout());
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());

		// The text area uses the look-and-feel "info" colour as its background.
		textArea.setBackground(UIManager.getColor("info"));
		textArea.setDisabledTextColor(SystemColor.info);
		textArea.setEditable(false);
		textArea.setText(text);
		textArea.setTabSize(4);

		okButton.setText(JCliResource.getDlgText("Public", "ok"));


		// The adapter routes the OK click to onOk.
		okButton.addActionListener(new Parameters_btnOK_actionAdapter(this));

		this.getContentPane().add(mainPanel, BorderLayout.CENTER);
		this.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		buttonPanel.add(okButton);

		// For a modal dialog this call blocks, so every component must be added before it.
		this.show();
	}

	void onOk(ActionEvent e)
	{
		// Disposing closes the window and ends the blocking show call.
		super.dispose();
	}
}
