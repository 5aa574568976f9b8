package jet.cs.ui;

import java.awt.Frame;

/**
 * Changes a user's password on the server that <code>account</code> names.
 */
public interface ChangePasswordIntf {

	/**
	 * A refused change is reported by throwing; nothing is returned.
	 */
	public void changePassword(Frame owner, String account, String user, String oldPwd, String newPwd, String confirmPwd)
			throws Exception;
}
