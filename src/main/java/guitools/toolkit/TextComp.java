/*
 * A single-line text field that paints itself and keeps its own text, a selection whose end is
 * also the caret, alignment, decoration and echo settings. Editor mode, marked by the caret timer
 * being alive, begins on focus gain: the field then renders into an off-screen bufferImage over a
 * bordered fill or a backImage taken from paintBoard, and copies that image to the screen; out of
 * editor mode, paint draws directly. Every edit runs through removeRange, insertRange or
 * replaceRange, each of which returns a record describing its own inverse; pushUndo and undo/redo
 * move these records between two stacks. Text events fire after each edit, and a listener that
 * changes the text during that event cancels the edit's undo record.
 */
package guitools.toolkit;

import guitools.Painter;

import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.Toolkit;

import jet.log.JRLogger;

/**
 * The class implements the listener interfaces, but its own processKeyEvent, processMouseEvent,
 * processMouseMotionEvent and processFocusEvent call those methods directly for events enabled in
 * the constructor.
 */
public class TextComp extends TComponent implements java.awt.event.KeyListener,
	java.awt.event.FocusListener, java.awt.event.MouseListener,
	java.awt.event.MouseMotionListener, RepaintImageListener {

	/**
	 * LEFT and TOP are 0, CENTER is 1, RIGHT and BOTTOM are 2, so setAlignments accepts only
	 * values from 0 to 2 on each axis.
	 */
	public final static int LEFT = 0, RIGHT=2;
	public final static int CENTER = 1;
	public final static int TOP = 0;
	public final static int BOTTOM = 2;

	int hAlignment = LEFT;
	int vAlignment = CENTER;
	/**
	 * underline and strikeout are drawn by drawText; wordwrap is only stored, and changing it
	 * triggers a repaint.
	 */
	boolean underline, strikeout, wordwrap;
	String text = "";
	boolean editable = true;
	boolean overcast;
	/**
	 * selectionStart is the anchor and selectionEnd is the caret, so start may exceed end for a
	 * backward selection; select and setText keep both within 0..text.length().
	 */
	int selectionStart;
	int selectionEnd;
	/**
	 * Zero means no masking; any other value replaces every character on screen and in
	 * getSelectedText.
	 */
	char echoChar;
	/**
	 * The text area is inset 3 px top and bottom and 4 px left and right; alignment and the
	 * drawing clip both use these insets.
	 */
	private static final Insets padding = new Insets(3, 4, 3, 4);
	/**
	 * Stays null until addNotify or a setFont while showing; updateTextPos and updateCaretPos do
	 * nothing while it is null.
	 */
	FontMetrics fontMetrics;
	/**
	 * While this timer is alive the field is in editor mode (isEditor). setEditor(true) starts it;
	 * focus loss, removeNotify and setEnabled(false) stop it.
	 */
	TextCaret caretTimer = new TextCaret(this, 600);
	/**
	 * Snapshot of the board area under the field, taken by updateBackImage when hasEraser() is
	 * false and used by editorPaint as the background.
	 */
	java.awt.Image backImage;
	/**
	 * Full-size off-screen image of the field in editor mode; editorPaint fills it, and paint and
	 * repaint copy it to the screen. setEditor(false) drops both images.
	 */
	java.awt.Image bufferImage;
	String actionCommand;
	transient java.awt.event.ActionListener actionListener;
	protected transient java.awt.event.TextListener textListener;
	/**
	 * Set until updateTextPos has run with font metrics; paint recomputes the position when it is
	 * set.
	 */
	boolean textPosStale = true;
	/**
	 * True while paintBoard draws into backImage, so paint, if reached during that draw, renders
	 * only the frame without text or the buffer.
	 */
	boolean drawingBoard;
	/**
	 * True only during pushUndo's text event, so a setText called by a listener then keeps the
	 * undo and redo stacks.
	 */
	boolean pushingUndo;
	/**
	 * textX/textY is the drawing origin in editor mode, scrolled horizontally to keep the caret
	 * visible; alignX/alignY is the unscrolled aligned origin used otherwise.
	 */
	int textX;
	int textY;
	int alignX;
	int alignY;
	private static JRLogger logger = JRLogger.getLogger(TextComp.class.getName());

	// action types kept in TextDoAction.type: 0 inserts, 1 removes, 2 replaces the range
	final java.util.Stack undoStack = new java.util.Stack();
	/**
	 * Filled only by undo; pushUndo empties it whenever a new edit survives its text event.
	 */
	final java.util.Stack redoStack = new java.util.Stack();
	/**
	 * Shared by all instances; stays null when fetching the system clipboard fails, and then cut
	 * and paste skip the clipboard and copy beeps.
	 */
	static java.awt.datatransfer.Clipboard clipboard = null;

	/**
	 * Positions and images are recalculated when the width or the height changes.
	 */
	public void reshape(int left, int top, int width, int height) {
		// The old size is read before super.reshape so the comparison sees whether width or height
		// really changed.
		java.awt.Dimension size = getSize();
		super.reshape(left, top, width, height);
		if (width != size.width || size.height != height) {
			// Text position comes first because updateCaretPos scrolls from the fresh textX; the
			// back image is rebuilt last at the new size.
			updateTextPos();
			updateCaretPos();
			updateBackImage();
		}
	}


	public TextComp() {
		this("");
	}

	public TextComp(String text) {
		// Enabling these masks makes the processXxxEvent overrides run even when no listener has
		// been added.
		enableEvents(java.awt.AWTEvent.FOCUS_EVENT_MASK |
			java.awt.AWTEvent.MOUSE_EVENT_MASK |
			java.awt.AWTEvent.MOUSE_MOTION_EVENT_MASK |
			java.awt.AWTEvent.KEY_EVENT_MASK);
		// A null argument becomes an empty string, so text is never null.
		this.text = (text == null? "": text);
	}

	/**
	 * Font metrics are resolved once a peer exists; a JFont supplies its own metrics, and any
	 * other font uses the toolkit's.
	 */
	public void addNotify() {
		super.addNotify();
		if (fontMetrics == null) {
			java.awt.Font font = getFont();
			if (font instanceof com.jinfonet.awt.JFont)
				fontMetrics = ((com.jinfonet.awt.JFont)font).getFontMetrics();
			else fontMetrics = getToolkit().getFontMetrics(font);
		}
		// Registers the field as a RepaintImageListener of the board so it receives
		// beforeDrawImage and afterDrawImage.
		if (paintBoard != null)
			 paintBoard.addRepaintImageListener(this);
	}

	/**
	 * The caret timer is stopped before the peer goes away, which also ends editor mode.
	 */
	public void removeNotify() {
		caretTimer.stop();
		super.removeNotify();
	}

	/**
	 * Metrics are refreshed only while showing; otherwise they are set to null until addNotify
	 * supplies them.
	 */
	public synchronized void setFont(java.awt.Font f) {
		super.setFont(f);
		if (f != null && isShowing()) {
			if (f instanceof com.jinfonet.awt.JFont)
				fontMetrics = ((com.jinfonet.awt.JFont)f).getFontMetrics();
			else fontMetrics = getToolkit().getFontMetrics(f);
			updateTextPos();
		} else fontMetrics = null;
		// updateCaretPos returns true when it has already repainted, so repaint here only when it
		// did not; the same pattern recurs after each selection or layout change.
		if (!updateCaretPos())
			repaint();
	}

	/**
	 * Shortening the text pulls the selection back inside it. The change event fires only when the
	 * content actually differs. New text ends the undo history, whose records hold offsets in the
	 * old text; a text event handler that rolls back an edit keeps it.
	 */
	public synchronized void setText(String text) {
		text = (text == null? "": text);
		if (!this.text.equals(text)) {
			this.text = text;
			if (!pushingUndo)
				clearStacks();
			// Clamps the old selection to the new length, e.g. a selection of 2..5 becomes 2..2
			// after setText("hi").
			int pos = text.length();
			int start = (selectionStart > pos? pos: selectionStart);
			int end = (selectionEnd > pos? pos: selectionEnd);
			if (start != selectionStart || end != selectionEnd) {
				selectionStart = start;
				selectionEnd = end;
				updateCaretPos();
			}
			// The event fires before the text position is recomputed, so a listener already sees
			// the new text but the old layout.
			processEvent(new java.awt.event.TextEvent(this, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
			updateTextPos();
			repaint();
		}
	}

	public synchronized String getText() {
		return(text);
	}

	/**
	 * Normalises a backward selection, e.g. start 4 and end 1 give substring(1, 4); with an echo
	 * char the result is that many echo characters.
	 */
	public synchronized String getSelectedText() {
		int start = (selectionStart < selectionEnd? selectionStart: selectionEnd);
		int end = (selectionStart > selectionEnd? selectionStart: selectionEnd);
		String string = text.substring(start, end);
		if (echoCharIsSet()) {
			String str = "";
			for (int i = 0; i < string.length(); i++)
				str += echoChar;
			return(str);
		} else
			return(string);
	}

	public boolean isEditable() {
		return(editable);
	}

	public synchronized void setEditable(boolean editable) {
		this.editable = editable;
	}

	public boolean isOvercast() {
		return overcast;
	}

	public synchronized void setOvercast(boolean overcast) {
		this.overcast = overcast;
	}

	public synchronized int getSelectionStart() {
		return selectionStart;
	}

	/**
	 * The parameter shadows the field, so select receives the new start and the current end.
	 */
	public synchronized void setSelectionStart(int selectionStart) {
		select(selectionStart, selectionEnd);
	}

	public synchronized int getSelectionEnd() {
		return selectionEnd;
	}

	/**
	 * Here the parameter shadows selectionEnd, so select receives the current start and the new
	 * end.
	 */
	public synchronized void setSelectionEnd(int selectionEnd) {
		select(selectionStart, selectionEnd);
	}

	/**
	 * Both ends are clamped to 0..length, e.g. select(-3, 9) on five characters gives 0..5;
	 * nothing happens if the clamped range is unchanged.
	 */
	public synchronized void select(int selectionStart, int selectionEnd) {
		int pos = text.length();
		int start = (selectionStart < 0? 0: selectionStart > pos? pos: selectionStart);
		int end = (selectionEnd < 0? 0: selectionEnd > pos? pos: selectionEnd);
		if (start != this.selectionStart || end != this.selectionEnd) {
			boolean selected = this.selectionStart != this.selectionEnd;
			this.selectionStart = start;
			this.selectionEnd = end;
			// A repaint is needed only when the old or the new selection is non-empty, since a
			// bare caret move draws no highlight.
			if (!updateCaretPos() && (start != end || selected))
				repaint();
		}
	}

	public synchronized void selectAll() {
		this.selectionStart = 0;
		this.selectionEnd = text.length();
		if (!updateCaretPos())
			repaint();
	}

	/**
	 * Does nothing when the caret is already collapsed at position; otherwise it collapses the
	 * selection, beeping and clamping when position lies outside 0..length.
	 */
	public void setCaretPosition(int position) {
		if (selectionStart != selectionEnd || selectionStart != position)	{
			String s = displayText();

			if (position < 0) {
				Toolkit.getDefaultToolkit().beep();
				position = 0;
			}
			boolean selected = selectionStart != selectionEnd;
			int pos = s.length();
			if (position > pos) {
				Toolkit.getDefaultToolkit().beep();
				position = pos;
			}
			selectionStart = position;
			selectionEnd = position;
			if (!updateCaretPos() && selected)
				repaint();
		}
	}

	/**
	 * The caret is always the selection end, so after a backward drag it sits at the smaller
	 * offset.
	 */
	public int getCaretPosition() {
		return this.selectionEnd;
	}

	/**
	 * In editor mode the caret is hidden, the region is clipped to the component, the buffer is
	 * rebuilt by editorPaint and copied to the screen through a clip; e.g. with width 100, x 90
	 * and width 30, the height and width become 10 px wide at x 90.
	 */
	public void repaint(long tm, int x, int y, int width, int height) {
		if (caretTimer.isAlive() && isVisible()) {
			caretTimer.setVisible(false);
			java.awt.Dimension size = getSize();
			int x0 = (x < 0? 0: x);
			int y0 = (y < 0? 0: y);
			int x1 = x0 + width;
			int y1 = y0 + height;
			width = (x1 > size.width? size.width - x0: x1 - x0);
			height = (y1 > size.height? size.height - y0: y1 - y0);
			editorPaint(x0, y0, width, height);
			super.repaint(tm, x0, y0, width, height);
			java.awt.Graphics g = getGraphics();
			if (g != null) {
				try {
					if (bufferImage != null) {
						g.clipRect(x0, y0, width, height);
						g.drawImage(bufferImage, 0, 0, this);
					}
				} finally {
					g.dispose();
				}
			}
			// The caret is shown again only while the field is enabled.
			if (isEnabled())
				caretTimer.setVisible(true);
		} else
			super.repaint(tm, x, y, width, height);
	}

	/**
	 * In editor mode, outside a board capture, paint only copies bufferImage; otherwise it fills
	 * (when hasEraser() is true), draws a two-pixel bevel and, except during a capture, the text.
	 */
	public void paint(java.awt.Graphics g) {
		if (isVisible()) {
			if (textPosStale)
				updateTextPos();
			if (caretTimer.isAlive() && !drawingBoard) {
				if (bufferImage != null)
					g.drawImage(bufferImage, 0, 0, this);
			} else {
				java.awt.Dimension size = getSize();
				if (hasEraser()) {
					// Editable and enabled fields use the background color; any other field uses
					// the system control color.
					if (editable && isEnabled())
						g.setColor(getBackground());
					else
						g.setColor(java.awt.SystemColor.control);
					g.fillRect(2, 2, size.width - 4, size.height - 4);
				}
				g.setColor(java.awt.SystemColor.controlShadow);
				g.drawLine(0, 0, size.width - 1, 0);
				g.drawLine(0, 0, 0, size.height - 1);
				g.setColor(java.awt.SystemColor.controlDkShadow);
				g.drawLine(1, 1, size.width - 2, 1);
				g.drawLine(1, 1, 1, size.height - 2);
				g.setColor(java.awt.SystemColor.controlHighlight);
				g.drawLine(1, size.height - 2, size.width - 2, size.height - 2);
				g.drawLine(size.width - 2, 1, size.width - 2, size.height - 2);
				g.setColor(java.awt.SystemColor.controlLtHighlight);
				g.drawLine(0, size.height - 1, size.width - 1, size.height - 1);
				g.drawLine(size.width - 1, 0, size.width - 1, size.height - 1);
				if (!drawingBoard)
					drawText(g, size.width, size.height);
			}
		}
	}

	/**
	 * Draws with the baseline at y plus the maximum ascent, clipped to the padded area; the
	 * scrolled origin is used in editor mode and the aligned origin otherwise.
	 */
	protected void drawText(java.awt.Graphics g, int width, int height) {
		String string = displayText();
		int length = string.length();
		int ascent = fontMetrics.getMaxAscent();
		int x = (caretTimer.isAlive()? textX: alignX);
		int y = (caretTimer.isAlive()? textY: alignY);
		int strWidth = fontMetrics.stringWidth(string);
		int strHeight = ascent + fontMetrics.getMaxDescent();

		g.clipRect(padding.left, padding.top, width - padding.left - padding.right,
			height - padding.top - padding.bottom);
		g.setColor(getForeground());
		g.setFont(getFont());
		g.drawString(string, x, y + ascent);
		// The underline sits at the bottom of the maximum ascent plus descent; the strikeout at
		// two thirds of the ascent below the top.
		if (underline)
			g.drawLine(x, y + strHeight, x + strWidth, y + strHeight);
		if (strikeout)
			g.drawLine(x, y + ascent * 2 / 3, x + strWidth, y + ascent * 2 / 3);
		if (caretTimer.isAlive()) {
			// Selection x positions skip measuring at offset 0 and at the full length; a backward
			// selection, e.g. 4..1, gives start right of end, so fillRect takes the smaller x and
			// the absolute width.
			int start = (selectionStart == 0? textX:
						 selectionStart == length? textX + strWidth:
						 textX + fontMetrics.stringWidth(string.substring(0, selectionStart)));
			int end = (selectionEnd == selectionStart? start:
					   selectionEnd == 0? textX:
					   selectionEnd == length? textX + strWidth:
					   textX + fontMetrics.stringWidth(string.substring(0, selectionEnd)));

			if (start != end) {
				// XOR against the background inverts the selected glyphs; paint mode is restored
				// afterwards.
				g.setXORMode(new java.awt.Color(getBackground().getRGB()));
				g.setColor(getForeground());
				g.fillRect(start < end? start: end, y, start < end? end - start: start - end, strHeight);
				g.setPaintMode();
			}
		}
	}

	/**
	 * Redraws the whole bufferImage regardless of the requested region: a filled bevel when
	 * hasEraser() is true, otherwise backImage, then the text.
	 */
	protected void editorPaint(int x, int y, int width, int height) {
		if (bufferImage != null) {
			int w = bufferImage.getWidth(this);
			int h = bufferImage.getHeight(this);
			java.awt.Graphics g = bufferImage.getGraphics();
			try {
				if (hasEraser()) {
					if (editable && isEnabled())
						g.setColor(getBackground());
					else
						g.setColor(java.awt.SystemColor.control);
					g.fillRect(0, 0, w, h);
					g.setColor(java.awt.SystemColor.controlShadow);
					g.drawLine(0, 0, w - 1, 0);
					g.drawLine(0, 0, 0, h - 1);
					g.setColor(java.awt.SystemColor.controlDkShadow);
					g.drawLine(1, 1, w - 2, 1);
					g.drawLine(1, 1, 1, h - 2);
					g.setColor(java.awt.SystemColor.controlHighlight);
					g.drawLine(1, h - 2, w - 2, h - 2);
					g.drawLine(w - 2, 1, w - 2, h - 2);
					g.setColor(java.awt.SystemColor.controlLtHighlight);
					g.drawLine(0, h - 1, w - 1, h - 1);
					g.drawLine(w - 1, 0, w - 1, h - 1);
				} else if (backImage != null) {
					g.drawImage(backImage, 0, 0, this);
				}
				drawText(g, w, h);
			} finally {
				g.dispose();
			}
		}
	}

	/**
	 * Each axis changes only when its value is new and within 0..2, e.g. setAlignments(5, BOTTOM)
	 * changes only the vertical alignment.
	 */
	public void setAlignments(int hAlignment, int vAlignment) {
		boolean updated = false;

		if (this.hAlignment != hAlignment && hAlignment >= LEFT && hAlignment <= RIGHT) {
			this.hAlignment = hAlignment;
			updated = true;
		}
		if (this.vAlignment != vAlignment && vAlignment >= TOP && vAlignment <= BOTTOM) {
			this.vAlignment = vAlignment;
			updated = true;
		}
		if (updated) {
			// Realignment resets any horizontal scroll, and updateCaretPos then scrolls again if
			// the caret would be off screen.
			updateTextPos();
			if (!updateCaretPos())
				repaint();
		}
	}

	public int getHAlignment() {
		return hAlignment;
	}

	public int getVAlignment() {
		return vAlignment;
	}

	public void setUnderline(boolean underline) {
		if (this.underline != underline) {
			this.underline = underline;
			repaint();
		}
	}

	public boolean getUnderline() {
		return underline;
	}

	public void setStrikeout(boolean strikeout) {
		if (this.strikeout != strikeout) {
			this.strikeout = strikeout;
			repaint();
		}
	}

	public boolean getStrikeout() {
		return strikeout;
	}

	public void setWordwrap(boolean wordwrap) {
		if (this.wordwrap != wordwrap) {
			this.wordwrap = wordwrap;
			repaint();
		}
	}

	public boolean getWordwrap() {
		return wordwrap;
	}

	/**
	 * While the board draws, the caret timer is suspended and its drawn flag cleared;
	 * afterDrawImage resumes it.
	 */
	public void beforeDrawImage() {
		if (caretTimer.isAlive()) {
			caretTimer.suspend();
			caretTimer.drawn = false;
		}
	}

	public void afterDrawImage() {
		if (caretTimer.isAlive())
			caretTimer.resume();
	}

	public void clearStacks() {
		undoStack.removeAllElements();
		redoStack.removeAllElements();
	}

	public boolean isEmptyUndo() {
		return(undoStack.isEmpty());
	}

	public boolean isEmptyRedo() {
		return(redoStack.isEmpty());
	}

	/**
	 * The popped record is applied and the method returns it describing the inverse, which goes to
	 * the other stack. E.g. typing "d" after "abc" stores an insert record that became type 1 over
	 * 3..4; undo removes 3..4 and pushes a type 0 record, so redo reinserts "d" at 3.
	 */
	public void undo() {
		if (!undoStack.isEmpty()) {
			TextDoAction tda = (TextDoAction)undoStack.pop();

			switch (tda.type) {
			case 0: redoStack.push(insertRange(tda)); break;
			case 1: redoStack.push(removeRange(tda)); break;
			case 2: redoStack.push(replaceRange(tda)); break;
			}
			// This event fires with pushingUndo false, so a listener calling setText with
			// different text here clears both stacks.
			processEvent(new java.awt.event.TextEvent(this, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
		} else
			Toolkit.getDefaultToolkit().beep();
	}

	public void redo() {
		if (!redoStack.isEmpty()) {
			TextDoAction tda = (TextDoAction)redoStack.pop();

			switch (tda.type) {
			case 0 : undoStack.push(insertRange(tda)); break;
			case 1 : undoStack.push(removeRange(tda)); break;
			case 2 : undoStack.push(replaceRange(tda)); break;
			}
			processEvent(new java.awt.event.TextEvent(this, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
		} else
			Toolkit.getDefaultToolkit().beep();
	}

	public void cut() {
		if (selectionStart != selectionEnd) {
			int start = (selectionStart < selectionEnd? selectionStart: selectionEnd);
			int end = (selectionStart > selectionEnd? selectionStart: selectionEnd);
			String string = text.substring(start, end);

			// the clipboard gets what copy gives: the echo characters of a masked field
			if (clipboard != null)
				clipboard.setContents(new java.awt.datatransfer.StringSelection(getSelectedText()), null);
			// The removal record keeps the cut text, so undo can reinsert it at start.
			pushUndo(removeRange(new TextDoAction(1, start, end, string)));
		} else
			Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Beeps when nothing is selected or no clipboard is available.
	 */
	public void copy() {
		if (selectionStart != selectionEnd && clipboard != null)
			clipboard.setContents(new java.awt.datatransfer.StringSelection(getSelectedText()), null);
		else
			Toolkit.getDefaultToolkit().beep();
	}

	/**
	 * Pasted text passes through Painter.adjustString and then insert, so it replaces a selection
	 * or obeys overcast mode like typing; any failure is logged and beeps.
	 */
	public void paste() {
		if (clipboard != null) {
			java.awt.datatransfer.Transferable contents = clipboard.getContents(null);

			if (contents != null) {
				try {
					String string = (String)contents.getTransferData(java.awt.datatransfer.DataFlavor.stringFlavor);
					string = Painter.adjustString(string);
					insert(string);
				} catch (Exception e) {
					if (logger.isErrorEnabled())
						logger.error("", e);
					Toolkit.getDefaultToolkit().beep();
				}
			}
		}
	}

	public void setActionCommand(String actionCommand) {
		this.actionCommand = actionCommand;
	}

	/**
	 * Without an explicit command the current text is the action command.
	 */
	public String getActionCommand() {
		return actionCommand == null? text: actionCommand;
	}

	 public synchronized void addActionListener(java.awt.event.ActionListener l) {
		actionListener = java.awt.AWTEventMulticaster.add(actionListener, l);
	}

	public synchronized void removeActionListener(java.awt.event.ActionListener listener) {
		actionListener = java.awt.AWTEventMulticaster.remove(actionListener, listener);
	}

	public synchronized void addTextListener(java.awt.event.TextListener l) {
		textListener = java.awt.AWTEventMulticaster.add(textListener, l);
	}

	public void removeTextListener(java.awt.event.TextListener listener) {
		textListener = java.awt.AWTEventMulticaster.remove(textListener, listener);
	}

	/**
	 * Text and action events are created here and passed straight to processEvent, so they are
	 * routed to this class's own dispatchers instead of the superclass.
	 */
	protected void processEvent(java.awt.AWTEvent e) {
		if (e instanceof java.awt.event.TextEvent) {
			processTextEvent((java.awt.event.TextEvent)e);
			return;
		} else if (e instanceof java.awt.event.ActionEvent) {
			processActionEvent((java.awt.event.ActionEvent)e);
			return;
		}
		super.processEvent(e);
	}

	/**
	 * A disabled field drops action and text events, so listeners hear nothing of setText calls
	 * made while it is disabled.
	 */
	protected void processActionEvent(java.awt.event.ActionEvent e) {
		if (!isEnabled())
			return;
		if (actionListener != null)
			actionListener.actionPerformed(e);
	}

	protected void processTextEvent(java.awt.event.TextEvent e) {
		if (!isEnabled())
			return;
		if (textListener != null)
			textListener.textValueChanged(e);
	}

	/**
	 * Gaining focus enters editor mode and losing it leaves, before the superclass notifies focus
	 * listeners.
	 */
	protected void processFocusEvent(java.awt.event.FocusEvent e) {
		if (!isEnabled())
			return;
		setEditor(e.getID() == java.awt.event.FocusEvent.FOCUS_GAINED);
		super.processFocusEvent(e);
	}

	/**
	 * The field's own key handlers run first, then super passes the event on to registered key
	 * listeners.
	 */
	protected void processKeyEvent(java.awt.event.KeyEvent e) {
		if (!isEnabled())
			return;
		int id = e.getID();

		if (id == java.awt.event.KeyEvent.KEY_TYPED)
			keyTyped(e);
		else if (id == java.awt.event.KeyEvent.KEY_PRESSED)
			keyPressed(e);
		else if (id == java.awt.event.KeyEvent.KEY_RELEASED)
			keyReleased(e);
		super.processKeyEvent(e);
	}

	protected void processMouseEvent(java.awt.event.MouseEvent e) {
		if (!isEnabled())
			return;
		switch (e.getID()) {
		// A press outside editor mode only asks for focus; mousePressed places the caret only when
		// the caret timer is already running.
		case java.awt.event.MouseEvent.MOUSE_PRESSED:
			if (!caretTimer.isAlive())
				requestFocus();
			mousePressed(e);
			break;
		case java.awt.event.MouseEvent.MOUSE_RELEASED:
			mouseReleased(e);
			break;
		case java.awt.event.MouseEvent.MOUSE_ENTERED:
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.TEXT_CURSOR));
			break;
		case java.awt.event.MouseEvent.MOUSE_EXITED:
			setCursor(java.awt.Cursor.getPredefinedCursor(java.awt.Cursor.DEFAULT_CURSOR));
			break;
		}
		super.processMouseEvent(e);
	}

	protected void processMouseMotionEvent(java.awt.event.MouseEvent e) {
		if (!isEnabled())
			return;
		if (e.getID() == java.awt.event.MouseEvent.MOUSE_DRAGGED)
			mouseDragged(e);
		super.processMouseMotionEvent(e);
	}

	public void mouseClicked(java.awt.event.MouseEvent e) {
	}

	public void mousePressed(java.awt.event.MouseEvent e) {
		if (!isEnabled())
			return;
		// Presses with Meta or Alt are ignored for caret placement; the caret is suspended until
		// the release.
		if (!e.isMetaDown() && !e.isAltDown() && caretTimer.isAlive()) {
			caretTimer.suspend();
			setCaretPosition(getPos(e.getX()));
		}
	}

	public void mouseReleased(java.awt.event.MouseEvent e) {
		if (!isEnabled())
			return;
		// A single release selects from the anchor set at the press to the release point; a
		// multiple click picks a word, a single character, or extends over whitespace.
		if (!e.isPopupTrigger() && !e.isMetaDown() && !e.isAltDown() && caretTimer.isAlive()) {
			int pos = getPos(e.getX());

			if (e.getClickCount() > 1 && text.length() > 0) {
				// Clicking past the last character is moved back one so charAt stays in range.
				// E.g. in "foo bar" a double click at offset 5 selects getPrevWord(5) = 4 to
				// getNextWord(5) = 7, which is "bar".
				pos = (pos == text.length()? pos - 1: pos);
				char c = text.charAt(pos);
				if (Character.isLetterOrDigit(c))
					select(getPrevWord(pos), getNextWord(pos));
				else {
					if (Character.isSpaceChar(c))
						select(selectionStart, pos);
					else
						select(pos, pos + 1);
				}
			} else
				select(selectionStart, pos);
			caretTimer.resume();
			repaint();
		}
	}

	public void mouseEntered(java.awt.event.MouseEvent e) {
	}

	public void mouseExited(java.awt.event.MouseEvent e) {
	}

	/**
	 * Dragging keeps the anchor and moves the caret under the pointer.
	 */
	public void mouseDragged(java.awt.event.MouseEvent e) {
		if (!isEnabled())
			return;
		select(selectionStart, getPos(e.getX()));
	}

	public void mouseMoved(java.awt.event.MouseEvent e) {
	}

	/**
	 * The caret is suspended while keys are handled; consumed stays true unless an action key or a
	 * control key falls to a default case.
	 */
	public void keyPressed(java.awt.event.KeyEvent e) {
		if (!isEnabled())
			return;
		caretTimer.suspend();

		boolean alt = e.isAltDown();
		boolean shift = e.isShiftDown();
		boolean ctrl = e.isControlDown();
		char ch = e.getKeyChar();
		int k = e.getKeyCode();
		boolean consumed = true;

		// Action keys work even on a read-only field; Insert toggles overcast mode only when the
		// field is editable.
		if (e.isActionKey() && !alt) {
			switch (k) {
			case java.awt.event.KeyEvent.VK_INSERT:
				if (editable)
					setOvercast(!overcast);
				break;
			case java.awt.event.KeyEvent.VK_HOME:
				// Shift with Home or End keeps the anchor and extends to the text edge.
				if (shift)
					select(0, selectionEnd);
				else
					setCaretPosition(0);
				break;
			case java.awt.event.KeyEvent.VK_END:
				int pos = text.length();
				if (shift)
					select(selectionStart, pos);
				else
					setCaretPosition(pos);
				break;
			case java.awt.event.KeyEvent.VK_RIGHT:
				// Plain Right collapses a selection to its right end, e.g. 2..5 or 5..2 give 5;
				// with no selection it moves one place, beeping at the end. Ctrl moves by word
				// from one place past the caret.
				if (shift && ctrl)
					select(selectionStart, moveNextWord(selectionEnd + 1));
				else if (shift)
					select(selectionStart, selectionEnd + 1);
				else if (ctrl)
					setCaretPosition(moveNextWord(selectionEnd + 1));
				else setCaretPosition(selectionStart < selectionEnd? selectionEnd:
									  selectionStart > selectionEnd? selectionStart: selectionEnd + 1);
				break;
			case java.awt.event.KeyEvent.VK_LEFT:
				// Left mirrors Right: a selection collapses to its left end, and ctrl moves back
				// by word from one place before the caret.
				if (shift && ctrl)
					select(selectionStart, movePrevWord(selectionEnd - 1));
				else if (shift)
					select(selectionStart, selectionEnd - 1);
				else if (ctrl)
					setCaretPosition(movePrevWord(selectionEnd - 1));
				else setCaretPosition(selectionStart < selectionEnd? selectionStart:
									  selectionStart > selectionEnd? selectionEnd: selectionStart - 1);
				break;
			default:
				consumed = false;
			}
		} else if (Character.isISOControl(ch) && ctrl &&
			(k == java.awt.event.KeyEvent.VK_C || k == 'c') && !alt && !shift) {
			copy();
		} else if (editable && Character.isISOControl(ch)) {
			switch (k) {
			case java.awt.event.KeyEvent.VK_V:
			case 'v':
				if (!alt && !shift && ctrl)
					paste();
				break;
			case java.awt.event.KeyEvent.VK_X:
			case 'x':
				if (!alt && !shift && ctrl)
					cut();
				break;
			case java.awt.event.KeyEvent.VK_Z:
			case 'z':
				if (!alt && !shift && ctrl)
					undo();
				break;
			case java.awt.event.KeyEvent.VK_Y:
			case 'y':
				if (!alt && !shift && ctrl)
					redo();
				break;
			case java.awt.event.KeyEvent.VK_BACK_SPACE:
				// Alt+Backspace undoes, ctrl deletes back to the word start, and any other
				// combination deletes one character.
				if (alt && !shift && !ctrl)
					undo();
				else if (ctrl)
					deleteWord(true);
				else deleteChar(true);
				break;
			case java.awt.event.KeyEvent.VK_DELETE:
				if (!alt && !shift && ctrl)
					deleteWord(false);
				else if (!alt && !shift && !ctrl)
					deleteChar(false);
				break;
			case java.awt.event.KeyEvent.VK_ENTER:
				// Enter fires an action event only when the field is editable and no modifier is
				// held, carrying the action command and the key's modifiers.
				if (!alt && !shift && !ctrl)
					processEvent(new java.awt.event.ActionEvent(this,
						java.awt.event.ActionEvent.ACTION_PERFORMED,
						getActionCommand(), e.getModifiers()));
				break;
			default:
				consumed = false;
			}
		}
		caretTimer.resume();
		if (consumed)
			e.consume();
	}

	public void keyTyped(java.awt.event.KeyEvent e) {
		if (!isEnabled())
			return;
		char ch = e.getKeyChar();

		// Only printable characters are inserted; control characters are handled in keyPressed.
		if (editable && !Character.isISOControl(ch)) {
			insert(ch + "");
			processEvent(new java.awt.event.TextEvent(this, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
		}
	}

	public void keyReleased(java.awt.event.KeyEvent e) {
		if (!isEnabled())
			return;
		if (editable)
			caretTimer.resume();
	}

	/**
	 * Both focus methods test the event ID, so a gain enters editor mode and a loss leaves it.
	 */
	public void focusGained(java.awt.event.FocusEvent e) {
		if (!isEnabled())
			return;
		setEditor(e.getID() == java.awt.event.FocusEvent.FOCUS_GAINED);
	}

	public void focusLost(java.awt.event.FocusEvent e) {
		if (!isEnabled())
			return;
		setEditor(e.getID() == java.awt.event.FocusEvent.FOCUS_GAINED);
	}

	public void updateBackImage() {
		java.awt.Dimension size = getSize();

		// Works only in editor mode and at a positive size, since createImage needs real
		// dimensions.
		if (caretTimer.isAlive() && size.width > 0 && size.height > 0) {
			caretTimer.setVisible(false);
			if (!hasEraser()) {
				backImage = createImage(size.width, size.height);
				if (backImage != null) {
					java.awt.Graphics g = backImage.getGraphics();

					try {
						// The board area under the field is captured with drawingBoard set, then
						// outlined with a one-pixel rectangle in the foreground color.
						drawingBoard = true;
						paintBoard.drawArea(g, mapBoundsToBoard());
						drawingBoard = false;
						g.setColor(getForeground());
						g.drawRect(0, 0, size.width - 1, size.height - 1);
					} finally {
						g.dispose();
					}
				}
			}
			// The buffer is recreated only when its size no longer matches; the repaint that
			// follows rebuilds its contents through editorPaint.
			if (bufferImage == null || bufferImage.getWidth(this) != size.width
				|| bufferImage.getHeight(this) != size.height)
				bufferImage = createImage(size.width, size.height);
			repaint();
			repaintImage();
			caretTimer.setVisible(true);
		}
	}

	public void setEditor(boolean editor) {
		if (editor) {
			// The timer must start first, since updateBackImage and repaint act only while it is
			// alive.
			if (!caretTimer.isAlive()) {
				caretTimer.start();
				updateBackImage();
				updateCaretPos();
			}
		} else {
			if (caretTimer.isAlive()) {
				caretTimer.stop();
				// Dropping both images makes paint fall back to direct drawing outside editor
				// mode.
				backImage = null;
				bufferImage = null;
				repaint();
			}
		}
	}

	public boolean isEditor() {
		return caretTimer.isAlive();
	}

	/**
	 * Computes the aligned origin and resets the scroll. E.g. width 100 and string width 40 give
	 * alignX 30 for CENTER and 100 - 40 - 4 = 56 for RIGHT; height 20 and text height 14 give
	 * alignY 3 for CENTER.
	 */
	protected void updateTextPos() {
		if (fontMetrics != null) {
			java.awt.Dimension size = getSize();
			String string = displayText();
			int width = fontMetrics.stringWidth(string);
			int height = fontMetrics.getMaxAscent() + fontMetrics.getMaxDescent();

			if (hAlignment == LEFT)
				 alignX = padding.left;
			else if (hAlignment == CENTER)
				alignX = (size.width - width) / 2;
			else if (hAlignment == RIGHT)
				alignX = size.width - width - padding.right;
			if (vAlignment == TOP)
				 alignY = padding.top;
			else if (vAlignment == CENTER)
				alignY = (size.height - height) / 2;
			else if (vAlignment == BOTTOM)
				alignY = size.height - height - padding.bottom;
			textX = alignX;
			textY = alignY;
			textPosStale = false;
		}
	}

	/**
	 * Scrolls horizontally so the caret stays inside 2..width-3; when the whole string fits within
	 * width-4 the origin is realigned first. Returns true only when textX changed, after
	 * repainting.
	 */
	protected boolean updateCaretPos() {
		if (fontMetrics != null) {
			int x = textX;
			java.awt.Dimension size = getSize();
			String string = displayText();
			int strWidth = fontMetrics.stringWidth(string);

			if (strWidth < size.width - 4)
				updateTextPos();

			int pos = (selectionEnd == 0? 0: selectionEnd == string.length()?
					   strWidth: fontMetrics.stringWidth(string.substring(0, selectionEnd)));
			int selx = this.textX + pos;

			// E.g. width 100, textX 4 and a caret 150 px into the string give selx 154, clamped to
			// 97, so textX becomes 97 - 150 = -53.
			selx = (selx < 2? 2: selx > size.width - 3? size.width - 3: selx);
			this.textX = selx - pos;
			// The caret is drawn as a 2 px wide bar of font height at the clamped x.
			caretTimer.setBounds(selx, textY, 2, fontMetrics.getHeight());
			if (x != this.textX) {
				repaint();
				return true;
			}
		}
		return false;
	}

	/**
	 * Maps a mouse x to a character offset: 0 left of the text, the length right of it, otherwise
	 * a binary search over prefix widths rounded to the nearest boundary.
	 */
	protected int getPos(int mouseX) {
		int pos, lo = 0, hi = text.length();
		int textEnd = fontMetrics.stringWidth(text);

		if (mouseX <= textX)
			pos = 0;
		else if (mouseX <= textX + textEnd) {
			// binary search for the character boundary nearest to mouseX
			while (true) {
				pos = (lo + hi) / 2;
				textEnd = textX + fontMetrics.stringWidth(text.substring(0, pos));
				if (textEnd == mouseX)
					break;
				else if (textEnd > mouseX)
					hi = pos;
				else if (textEnd < mouseX)
					lo = pos + 1;
				// With 10 px characters in "abcde", textX 0 and mouseX 23, the search ends at pos
				// 3 (30 px); 30 - 23 = 7 exceeds half a character, so the result is 2.
				if (lo == hi) {
					int width = fontMetrics.charWidth(text.charAt(pos));
					if (textEnd < mouseX)
						pos = (mouseX - textEnd > width / 2? pos + 1: pos);
					else if (textEnd > mouseX)
						pos = (textEnd - mouseX > width / 2 && pos > 0? pos - 1: pos);
					break;
				}
			}
		} else pos = hi;
		return pos;
	}

	/**
	 * Deletes a selection whole, otherwise one character before (backspace) or after the caret,
	 * beeping at the text edge; the record keeps the removed text for undo.
	 */
	protected void deleteChar(boolean backspace) {
		int start, end;

		if (selectionStart != selectionEnd) {
			start = (selectionStart < selectionEnd? selectionStart: selectionEnd);
			end = (selectionStart > selectionEnd? selectionStart: selectionEnd);
		} else {
			int last = text.length();

			if ((!backspace && selectionStart == last && selectionEnd == last) ||
				(backspace && selectionStart == 0 && selectionEnd == 0)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			} else {
				start = (backspace? selectionEnd - 1: selectionEnd);
				end = (backspace? selectionEnd: selectionEnd + 1);
			}
		}
		pushUndo(removeRange(new TextDoAction(1, start, end, text.substring(start, end))));
	}

	/**
	 * Starts like deleteChar, then widens the range to a word edge. E.g. with "foo bar" and the
	 * caret at 7, backspace turns 6..7 into 4..7 and removes "bar"; a selection's edges are
	 * widened too.
	 */
	protected void deleteWord(boolean backspace) {
		int start, end;

		if (selectionStart != selectionEnd) {
			start = (selectionStart < selectionEnd? selectionStart: selectionEnd);
			end = (selectionStart > selectionEnd? selectionStart: selectionEnd);
		} else {
			int last = text.length();

			if ((!backspace && selectionStart == last && selectionEnd == last) ||
				(backspace && selectionStart == 0 && selectionEnd == 0)) {
				Toolkit.getDefaultToolkit().beep();
				return;
			} else {
				start = (backspace? selectionEnd - 1: selectionEnd);
				end = (backspace? selectionEnd: selectionEnd + 1);
			}
		}
		start = (backspace? getPrevWord(start): start);
		end  = (backspace? end: getNextWord(end));
		pushUndo(removeRange(new TextDoAction(1, start, end, text.substring(start, end))));
	}

	/**
	 * With a selection, the new string replaces it. In overcast mode it overwrites as many
	 * characters as it is long, up to the end of the text; otherwise it is inserted at the caret.
	 */
	protected void insert(String string) {
		// E.g. with "abcdef", the caret at 4, overcast mode and "XYZ", the range 4..min(7, 6) is
		// replaced, giving "abcdXYZ"; without overcast the string is inserted at 4.
		if (selectionStart != selectionEnd) {
			int start = (selectionStart < selectionEnd? selectionStart: selectionEnd);
			int end = (selectionStart > selectionEnd? selectionStart: selectionEnd);

			pushUndo(replaceRange(new TextDoAction(2, start, end, string)));
		} else if (overcast && selectionEnd < text.length())
			pushUndo(replaceRange(new TextDoAction(2,
				selectionEnd, Math.min(selectionEnd + string.length(), text.length()), string)));
		else
			pushUndo(insertRange(new TextDoAction(0, selectionEnd, selectionEnd + string.length(), string)));
	}

	/**
	 * Requires 0 <= start <= end <= length; the record turns into an insert of the same text at
	 * start, so applying it again restores the removal.
	 */
	TextDoAction removeRange(TextDoAction tda) {
		tda.type = 0;
		text = text.substring(0, tda.start) + text.substring(tda.end, text.length());
		selectionStart = tda.start;
		selectionEnd = selectionStart;
		if (!updateCaretPos())
			repaint();
		return(tda);
	}

	/**
	 * Swaps in the record's text and stores what it replaced, with end moved to the end of the new
	 * text. E.g. "hello" with 1..3 replaced by "ipp" gives "hipplo" and a record of 1..4 with "el"
	 * that restores "hello".
	 */
	TextDoAction replaceRange(TextDoAction tda) {
		String string = text.substring(tda.start, tda.end);

		text = text.substring(0, tda.start) + tda.text +
			text.substring(tda.end, text.length());
		selectionStart = tda.start + tda.text.length();
		selectionEnd = selectionStart;
		tda.end = selectionStart;
		tda.text = string;
		if (!updateCaretPos())
			repaint();
		return tda;
	}

	/**
	 * The incoming end is ignored; the text goes in at start, and end becomes start plus its
	 * length so that the resulting removal record covers it exactly.
	 */
	TextDoAction insertRange(TextDoAction tda) {
		tda.type = 1;
		text = text.substring(0, tda.start) + tda.text +
			text.substring(tda.start, text.length());
		selectionStart = tda.start + tda.text.length();
		selectionEnd = selectionStart;
		tda.end = selectionStart;
		if (!updateCaretPos())
			repaint();
		return tda;
	}

	/**
	 * Any new edit clears the redo history, because the saved redo records refer to offsets in
	 * text that no longer exists. An edit that a text event handler rolls back leaves no record,
	 * and the caret goes back to where that edit began.
	 */
	protected void pushUndo(TextDoAction tda) {
		// The text after the edit, to compare with what any listener leaves behind.
		String edited = text;
		undoStack.push(tda);
		pushingUndo = true;
		processEvent(new java.awt.event.TextEvent(this, java.awt.event.TextEvent.TEXT_VALUE_CHANGED));
		pushingUndo = false;
		if (edited.equals(text))
			redoStack.removeAllElements();
		else {
			// When a listener changed the text, its result stays, the edit's record is discarded,
			// and the redo stack is kept.
			undoStack.pop();
			setCaretPosition(tda.start);
		}
	}

	/**
	 * After skipping a space run, walks back over letters and digits to the start of the word;
	 * when the preceding character is neither, the position after the space skip is returned.
	 */
	protected int getPrevWord(int pos) {
		pos = skipPrevSpaceChar(pos);
		if (pos > 0) {
			char[] chars = text.substring(0, pos).toCharArray();
			pos--;
			if (Character.isLetterOrDigit(chars[pos])) {
				pos--;
				while (pos >= 0) {
					if (!Character.isLetterOrDigit(chars[pos])) {
						pos++;
						return(pos);
					}
					pos--;
				}
			}
			pos++;
		}
		return(pos < 0? 0: pos);
	}

	/**
	 * After skipping spaces forward, walks over letters and digits to the end of the word,
	 * reaching the text length at most; a non-word character leaves the position after the skip.
	 */
	protected int getNextWord(int pos) {
		pos = skipNextSpaceChar(pos);

		int i = 0;
		if (pos < text.length()) {
			char[] chars = text.substring(pos).toCharArray();
			int last = chars.length;
			if (Character.isLetterOrDigit(chars[i])) {
				while (i < last) {
					if (!Character.isLetterOrDigit(chars[i]))
						return i + pos;
					i++;
				}
			}
		}
		return i + pos;
	}

	/**
	 * Like getPrevWord, except a run of punctuation also counts as a word, ending at a letter,
	 * digit or space.
	 */
	protected int movePrevWord(int pos) {
		pos = skipPrevSpaceChar(pos);
		if (pos > 0) {
			char[] chars = text.substring(0, pos).toCharArray();
			pos--;
			if (Character.isLetterOrDigit(chars[pos])) {
				pos--;
				while (pos >= 0) {
					if (!Character.isLetterOrDigit(chars[pos])) {
						pos++;
						return(pos);
					}
					pos--;
				}
			} else {
				pos--;
				while (pos >= 0) {
					if (Character.isLetterOrDigit(chars[pos]) ||
						Character.isSpaceChar(chars[pos])) {
						pos++;
						return(pos);
					}
					pos--;
				}
			}
			pos++;
		}
		return(pos < 0? 0: pos);
	}

	/**
	 * E.g. in "foo bar" ctrl+Right from 0 calls this with 1 and gets 3; from 3 it is called with 4
	 * and gets 7. Punctuation runs count as words here too.
	 */
	protected int moveNextWord(int pos) {
		pos = skipNextSpaceChar(pos);
		int i = 0;
		if (pos < text.length()) {
			char[] chars = text.substring(pos).toCharArray();
			int last = chars.length;
			if (Character.isLetterOrDigit(chars[i])) {
				while (i < last) {
					if (!Character.isLetterOrDigit(chars[i]))
						return i + pos;
					i++;
				}
			} else {
				while (i < last) {
					if (Character.isLetterOrDigit(chars[i]) ||
						Character.isSpaceChar(chars[i]))
						return i + pos;
					i++;
				}
			}
		}
		return i + pos;
	}

	/**
	 * Examines the character at pos itself; e.g. in "ab  c", pos 3 returns 2, the start of the
	 * space run; a run reaching the start returns 0.
	 */
	protected int skipPrevSpaceChar(int pos) {
		if (pos > 0 && Character.isSpaceChar(text.charAt(pos))) {
			pos--;
			while (pos >= 0) {
				if (!Character.isSpaceChar(text.charAt(pos))) {
					pos++;
					return(pos);
				}
				pos--;
			}
		}
		return(pos < 0? 0: pos);
	}

	/**
	 * Returns the first non-space index at or after pos, or the text length.
	 */
	protected int skipNextSpaceChar(int pos) {
		int last = text.length();

		if (pos < last && Character.isSpaceChar(text.charAt(pos))) {
			while (pos < last) {
				if (!Character.isSpaceChar(text.charAt(pos)))
					return pos;
				pos++;
			}
			return pos;
		} else return(pos);
	}

	/**
	 * editable and overcast are added only when true.
	 */
	protected String paramString() {
		String string = super.paramString();

		string += ",text=" + text;
		if (editable)
			string += ",editable=" + editable;
		if (overcast)
			string += ",overcast=" + overcast;
		string += ",selection=" + selectionStart + "-" + selectionEnd;
		return(string);
	}

	public char getEchoChar() {
		return echoChar;
	}

	public synchronized void setEchoChar(char c) {
		echoChar = c;
	}

	public boolean echoCharIsSet() {
		return echoChar != 0;
	}

	/**
	 * Disabling stops the caret and so ends editor mode; paint then uses the direct path with the
	 * control color.
	 */
	public void setEnabled(boolean enabled) {
		if (!enabled)
			caretTimer.stop();
		super.setEnabled(enabled);
		repaint();
	}

	/**
	 * The result always has the text's length, so offsets match while widths are measured on the
	 * masked characters.
	 */
	private String displayText() {
		String displayText = text;

		if (echoChar != 0) {
			StringBuffer buffer = new StringBuffer(displayText);

			for (int i = 0; i < displayText.length(); i++)
				buffer.setCharAt(i, echoChar);
			return buffer.toString();
		} else return displayText;
	}

	static {
		// The system clipboard is fetched once for all instances; any Throwable leaves it null.
		try {
			clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
		} catch (Throwable t) {
			clipboard = null;
		}
	}
}
