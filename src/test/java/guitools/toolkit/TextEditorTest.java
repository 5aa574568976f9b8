package guitools.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import guitools.ValidationEditor;
import guitools.ValidationRule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TextEditorTest {

	private JFrame frame;
	private TextEditor editor;

	@Before
	public void show() throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				frame = new JFrame("TextEditor");
				frame.getContentPane().setLayout(null);
				editor = new TextEditor();
				editor.setBounds(10, 10, 260, 26);
				frame.getContentPane().add(editor);
				frame.setSize(300, 90);
				frame.setVisible(true);
				editor.clearStacks();
			}
		});
		focus(editor);
	}

	@After
	public void close() {
		frame.dispose();
	}

	private static void focus(final Component c) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new FocusEvent(c, FocusEvent.FOCUS_GAINED));
			}
		});
	}

	/** Types plain characters into the component. */
	private static void type(final Component c, final String text) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (char ch : text.toCharArray())
					c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
			}
		});
	}

	/** Presses a key with modifiers (InputEvent masks), the way the AWT reports it. */
	private static void press(final Component c, final int modifiers, final int key, final char ch) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, 0, modifiers, key, ch));
				c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, 0, modifiers, key, ch));
			}
		});
	}

	private static final int SHIFT = KeyEvent.SHIFT_DOWN_MASK, CTRL = KeyEvent.CTRL_DOWN_MASK;

	@Test
	public void typeMoveSelectDeleteUndoAndRedo() throws Exception {
		type(editor, "hello world");
		press(editor, 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		press(editor, SHIFT, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		press(editor, SHIFT, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		assertEquals("rl", editor.getSelectedText());
		press(editor, 0, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("hello wod", editor.getText());
		type(editor, "XY");
		assertEquals("hello woXYd", editor.getText());
		press(editor, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
		press(editor, 0, KeyEvent.VK_DELETE, (char) 127);
		assertEquals("ello woXYd", editor.getText());
		press(editor, CTRL, KeyEvent.VK_Z, (char) 26);
		press(editor, CTRL, KeyEvent.VK_Z, (char) 26);
		press(editor, CTRL, KeyEvent.VK_Z, (char) 26);
		assertEquals("hello wod", editor.getText());
		press(editor, CTRL, KeyEvent.VK_Z, (char) 26);
		assertEquals("hello world", editor.getText());
		press(editor, CTRL, KeyEvent.VK_Y, (char) 25);
		press(editor, CTRL, KeyEvent.VK_Y, (char) 25);
		assertEquals("hello woXd", editor.getText());
	}

	@Test
	public void undoRedoAndSelectionRules() throws Exception {
		type(editor, "one two");
		// A selection is replaced by what is typed, and one undo brings it back.
		press(editor, CTRL | SHIFT, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		assertEquals("two", editor.getSelectedText());
		type(editor, "2");
		assertEquals("one 2", editor.getText());
		// An edit in another field is not undone here.
		final TextEditor other = new TextEditor();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				other.setBounds(10, 40, 260, 26);
				frame.getContentPane().add(other);
			}
		});
		type(other, "x");
		press(editor, CTRL, KeyEvent.VK_Z, (char) 26);
		assertEquals("one two", editor.getText());
		// A new edit drops the redo history.
		type(editor, "!");
		press(editor, CTRL, KeyEvent.VK_Y, (char) 25);
		assertEquals("one two!", editor.getText());
		// Ctrl+Backspace deletes back to the start of the word, with the character before the caret.
		press(editor, CTRL, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("one ", editor.getText());
		// Insert toggles overwriting.
		press(editor, 0, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
		press(editor, 0, KeyEvent.VK_INSERT, KeyEvent.CHAR_UNDEFINED);
		type(editor, "ON");
		assertEquals("ONe ", editor.getText());
		// Shift+End selects to the end; selections are clamped to the text.
		press(editor, SHIFT, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
		assertEquals("e ", editor.getSelectedText());
		editor.select(-3, 99);
		assertEquals("ONe ", editor.getSelectedText());
		// setText shortens a selection that no longer fits.
		editor.setText("ab");
		assertEquals(2, editor.getSelectionEnd());
		// A paste that overwrites past the end replaces the rest and adds the remainder, as one edit.
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection("XYZ"), null);
		editor.setCaretPosition(1);
		press(editor, CTRL, KeyEvent.VK_V, (char) 22);
		assertEquals("aXYZ", editor.getText());
		press(editor, CTRL, KeyEvent.VK_Z, (char) 26);
		assertEquals("ab", editor.getText());
		// The history ends at setText: the typing before it is not undone into the new text.
		press(editor, CTRL, KeyEvent.VK_Z, (char) 26);
		assertEquals("ab", editor.getText());
	}

	@Test
	public void aMaskedCutAndAOneWayResize() throws Exception {
		// Cut puts on the clipboard what copy does: the echo characters.
		editor.setEchoChar('*');
		type(editor, "secret");
		editor.select(0, 6);
		press(editor, CTRL, KeyEvent.VK_X, (char) 24);
		assertEquals("", editor.getText());
		assertEquals("******", Toolkit.getDefaultToolkit().getSystemClipboard().getData(java.awt.datatransfer.DataFlavor.stringFlavor));
		// A change of width alone rebuilds the editing buffer at the new size.
		final int[] width = new int[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				editor.setEditor(true);
				editor.setSize(200, 26);
				width[0] = editor.bufferImage.getWidth(null);
			}
		});
		assertEquals(200, width[0]);
	}

	@Test
	public void validationEditorKeepsOnlyAcceptedText() throws Exception {
		final ValidationEditor[] v = new ValidationEditor[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				v[0] = new ValidationEditor(new ValidationRule() {
					public boolean isValid(String text) {
						return text != null && text.length() > 0 && text.indexOf('x') < 0;
					}
				});
				v[0].setBounds(10, 40, 260, 26);
				frame.getContentPane().add(v[0]);
			}
		});
		v[0].setText("");
		assertEquals("", v[0].getText());
		v[0].setText("7");
		focus(v[0]);
		press(v[0], 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
		type(v[0], "5");
		assertEquals("75", v[0].getText());
		// After a refused key the caret is back where that edit began.
		press(v[0], 0, KeyEvent.VK_LEFT, KeyEvent.CHAR_UNDEFINED);
		type(v[0], "x4");
		assertEquals("745", v[0].getText());
		press(v[0], CTRL, KeyEvent.VK_Z, (char) 26);
		press(v[0], 0, KeyEvent.VK_END, KeyEvent.CHAR_UNDEFINED);
		// Emptying the field is refused: the text goes back to the last accepted value.
		press(v[0], 0, KeyEvent.VK_BACK_SPACE, '\b');
		press(v[0], 0, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("7", v[0].getText());
		// The refused edit leaves nothing to undo: Ctrl+Z undoes the last accepted one.
		press(v[0], CTRL, KeyEvent.VK_Z, (char) 26);
		assertEquals("75", v[0].getText());
		// The undone text is the accepted one a refused edit goes back to.
		press(v[0], SHIFT, KeyEvent.VK_HOME, KeyEvent.CHAR_UNDEFINED);
		press(v[0], 0, KeyEvent.VK_BACK_SPACE, '\b');
		assertEquals("75", v[0].getText());
		press(v[0], CTRL, KeyEvent.VK_Y, (char) 25);
		assertEquals("7", v[0].getText());
		v[0].setText("");
		assertEquals("7", v[0].getText());
		// A text listener hears an accepted edit.
		final int[] heard = new int[1];
		v[0].addTextListener(new java.awt.event.TextListener() {
			public void textValueChanged(java.awt.event.TextEvent e) {
				heard[0]++;
			}
		});
		type(v[0], "3");
		assertTrue(heard[0] > 0);
	}
}
