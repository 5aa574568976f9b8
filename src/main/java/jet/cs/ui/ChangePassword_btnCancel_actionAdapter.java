/*
 * Forwards Cancel button clicks from a ChangePassword dialog to that dialog's onCancel, which
 * records cancel and closes it.
 */
package jet.cs.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePassword_btnCancel_actionAdapter implements ActionListener {
    ChangePassword target;

    ChangePassword_btnCancel_actionAdapter(ChangePassword adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onCancel(e);
    }
}
