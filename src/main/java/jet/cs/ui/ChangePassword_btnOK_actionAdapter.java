/*
 * Forwards OK button clicks from a ChangePassword dialog to that dialog's onOk, which validates
 * and changes the password.
 */
package jet.cs.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePassword_btnOK_actionAdapter implements ActionListener {
    ChangePassword target;

    ChangePassword_btnOK_actionAdapter(ChangePassword adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onOk(e);
    }
}
