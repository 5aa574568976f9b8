/*
 * Forwards the OK button's action event to the dialog's onOk, which disposes it.
 */
package jet.client.api.misc;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class Parameters_btnOK_actionAdapter implements ActionListener
{
	Parameters dialog;

	Parameters_btnOK_actionAdapter(Parameters adaptee)
	{
		this.dialog = adaptee;
	}

	public void actionPerformed(ActionEvent e)
	{
		dialog.onOk(e);
	}
}
