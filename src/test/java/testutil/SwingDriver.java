package testutil;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jet.cs.ui.schedule.CheckList;

/** Plays the user in tests: finds the showing dialogs and their fields and buttons. */
public class SwingDriver {

	/**
	 * Waits for a showing dialog whose title is the text; after a second, one whose title contains
	 * it will do.
	 */
	public static Dialog dialog(String title) throws InterruptedException {
		// 100 tries, 100 ms apart: about ten seconds in all.
		for (int i = 0; i < 100; i++) {
			Window[] ws = Window.getWindows();
			Dialog found = null;
			// An exact title replaces a partial match. Otherwise the match kept is the one last in
			// the array.
			for (int j = ws.length - 1; j >= 0; j--)
				if (ws[j] instanceof Dialog && ws[j].isShowing() && ((Dialog) ws[j]).getTitle() != null
						&& ((Dialog) ws[j]).getTitle().contains(title)
						&& (found == null || (!found.getTitle().equals(title) && ((Dialog) ws[j]).getTitle().equals(title))))
					found = (Dialog) ws[j];
			// From the eleventh try, about a second in, a partial match is taken.
			if (found != null && (i >= 10 || found.getTitle().equals(title)))
				return found;
			Thread.sleep(100);
		}
		throw new AssertionError("No dialog \"" + title + "\" showed.");
	}

	/** Waits for a showing window of that class. */
	public static <T extends Window> T window(Class<T> type) throws InterruptedException {
		for (int i = 0; i < 100; i++) {
			Window[] ws = Window.getWindows();
			for (int j = ws.length - 1; j >= 0; j--)
				if (type.isInstance(ws[j]) && ws[j].isShowing())
					return type.cast(ws[j]);
			Thread.sleep(100);
		}
		throw new AssertionError("No " + type.getSimpleName() + " showed.");
	}

	/** Closes every window, on the event thread. */
	public static void disposeAll() throws Exception {
		// invokeAndWait throws if called on the event thread, so this helper and the other
		// invokeAndWait helpers must not be called from there.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Window w : Window.getWindows())
					if (w.isDisplayable())
						w.dispose();
			}
		});
	}

	/** The components of that type under c that a user can see: hidden ones and tabs not selected are left out. */
	public static List<Component> all(Container c, Class<?> type) {
		List<Component> found = new ArrayList<Component>();
		for (Component child : c.getComponents()) {
			// A hidden component is skipped with all it holds. Swing hides the tabs not selected,
			// so they drop out too.
			if (!child.isVisible())
				continue;
			if (type.isInstance(child))
				found.add(child);
			if (child instanceof Container)
				found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** Types the texts into the text fields of c, in their order. */
	public static void type(final Container c, final String... texts) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Fields are counted in depth-first order of the visible tree. A null text leaves
				// its field as it is. More texts than fields throws, wrapped in an
				// InvocationTargetException.
				List<Component> fields = all(c, JTextComponent.class);
				for (int i = 0; i < texts.length; i++)
					if (texts[i] != null)
						((JTextComponent) fields.get(i)).setText(texts[i]);
			}
		});
	}

	/** Whether a user can see c: it and each container it lies in, up to its window, have a size. */
	private static boolean seen(Component c) {
		// A component not yet laid out has zero size, so it counts as not seen.
		for (; !(c instanceof Window); c = c.getParent())
			if (c.getWidth() <= 0 || c.getHeight() <= 0)
				return false;
		return true;
	}

	/** Waits for a button of that text that a user can see. */
	private static AbstractButton button(Container c, String text) throws InterruptedException {
		// 30 tries, 100 ms apart: about three seconds.
		for (int i = 0; i < 30; i++, Thread.sleep(100))
			for (Component b : all(c, AbstractButton.class))
				if (text.equals(((AbstractButton) b).getText()) && seen(b))
					return (AbstractButton) b;
		throw new AssertionError("No button \"" + text + "\".");
	}

	/** Clicks the button of that text, without waiting for what the click opens. */
	public static void click(Container c, String text) throws InterruptedException {
		final AbstractButton button = button(c, text);
		// invokeLater, so a click that opens a modal dialog does not block the test; wait for that
		// dialog with dialog().
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Clicks the button of that text and waits until the click is handled. */
	public static void select(Container c, String text) throws Exception {
		final AbstractButton button = button(c, text);
		// Returns only when doClick does, so a button that opens a modal dialog blocks here until
		// that dialog closes.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				button.doClick();
			}
		});
	}

	/** Shows a modal dialog from another thread, as a user's program would; returns that thread. */
	public static Thread showLater(final Dialog d) {
		Thread t = new Thread() {
			public void run() {
				// show on a modal dialog blocks its thread until the dialog is hidden; join the
				// returned thread to wait for that.
				d.show();
			}
		};
		t.start();
		return t;
	}

	/** The texts under c that a user can read: its text fields, labels and list entries. */
	public static String text(Container c) {
		StringBuffer sb = new StringBuffer();
		// Field texts are run together with no separator; each label and list entry ends with '|'.
		for (Component t : all(c, JTextComponent.class))
			sb.append(((JTextComponent) t).getText());
		for (Component l : all(c, JLabel.class))
			sb.append(((JLabel) l).getText()).append('|');
		for (Component l : all(c, JList.class))
			for (int i = 0; i < ((JList) l).getModel().getSize(); i++)
				sb.append(((JList) l).getModel().getElementAt(i)).append('|');
		return sb.toString();
	}

	/** Selects the tab of that title in the first tabbed pane under c. */
	public static void tab(Container c, final String title) throws Exception {
		final JTabbedPane tabs = (JTabbedPane) all(c, JTabbedPane.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				tabs.setSelectedIndex(tabs.indexOfTab(title));
			}
		});
	}

	/** Ticks, or unticks, the item of that text in the first check list under c. */
	public static void tick(Container c, final String item) throws Exception {
		final CheckList list = (CheckList) all(c, CheckList.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// Every row with that text is toggled, not only the first.
				for (int i = 0; i < list.getRowCount(); i++)
					if (list.getValue(i).toString().equals(item))
						list.toggle(i);
			}
		});
	}
}
