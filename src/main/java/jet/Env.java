package jet;

import java.awt.GraphicsEnvironment;

/**
 * Checks that the client can run: its dialogs need a display.
 */
public class Env {

	public static void checkEnv(Object arg) {
		// Fails here rather than at the first dialog, with a message that names the cause.
		if (GraphicsEnvironment.isHeadless())
			throw new IllegalStateException("The client's dialogs need a display (java.awt.headless is set or no display is open).");
	}
}
