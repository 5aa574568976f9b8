/*
 * Forwards Help button clicks from a ChangePassword dialog to that dialog's onHelp, which opens
 * its help topic.
 */
package jet.cs.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ChangePassword_btnHelp_actionAdapter implements ActionListener {
    ChangePassword target;

    ChangePassword_btnHelp_actionAdapter(ChangePassword adaptee) {
        this.target = adaptee;
    }

    public void actionPerformed(ActionEvent e) {
        target.onHelp(e);
    }
}
