package guitools;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.MouseEvent;

/**
 *  This class is the parent of the GuiToolkit component classes.  It
 *  provides common methods and instance variables for those classes.
 */
public class GuiComponent extends Component {

    /**
     *  The <code>TipWindow</code> class displays the tip text for a GuiComponent.
     *  It is instantiated as needed.
     */
    class TipWindow extends Window {
        /**
         * Margins in pixels on each side of the tip text. Text 60 px wide in a font 14 px high
         * gives a 66 x 16 window.
         */
        private int horizontalMargin = 3;
        private int verticalMargin = 1;
        private final GuiComponent owner;

        /**
         *  Construct an <code>TipWindow</code> object.
         *
         *  @param  parent  The parent of the <code>TipWindow</code>.
         */
        TipWindow(Frame parent) {
            super(parent);

            // The text is read from the enclosing component at size and paint time, so a changed
            // tooltip shows after the next pack and repaint.
            owner = GuiComponent.this;

            setLayout(null);
            // A disabled window does not take mouse or keyboard input, so the tip never steals
            // focus from the component under it.
            setEnabled(false);

            setFont(UIResource.getFont("Tip Font"));
            setForeground(UIResource.getColor("Tip Foreground"));
            setBackground(UIResource.getColor("Tip Background"));
        }

        /**
         *  Get the preferred size of the <code>TipWindow</code>.
         *
         *  @return  The preferred <code>Dimension</code>.
         */
        public Dimension getPreferredSize() {
            FontMetrics fm = getFontMetrics(getFont());

            return new Dimension(
                fm.stringWidth(owner.toolTipText) + horizontalMargin*2,
                fm.getHeight() + verticalMargin*2
            );
        }

        /**
         *  Get the minimum size of the <code>TipWindow</code>.
         *  This is the same as getPreferredSize().
         *
         *  @return  The minimum <code>Dimension</code>.
         */
        public Dimension getMinimumSize() {
            return getPreferredSize();
        }

        /**
         *  Paint the <code>TipWindow</code>.
         *
         *  @param  g   The graphics object with which to paint.
         */
        public void paint(Graphics g) {
            Dimension size = getSize();
            FontMetrics fm = getFontMetrics(getFont());

            // drawRect covers width+1 by height+1 pixels, so subtracting 1 keeps the border inside
            // the window.
            g.drawRect(0, 0, size.width-1, size.height-1);
            // The baseline sits above the bottom margin, the font descent and the one-pixel
            // border, so descenders stay inside the frame.
            g.drawString(
                owner.toolTipText,
                horizontalMargin,
                size.height - verticalMargin - fm.getDescent() - 1
            );
        }
    }


    /**
     *  The <code>TipThread</code> class displays the TipWindow after a
     *  brief delay.
     */
    class TipThread extends Thread {
        private final GuiComponent owner;

        /**
         *  Construct an <code>TipThread</code> object.
         */
        TipThread() {
            super();
            owner = GuiComponent.this;
        }

        /**
         *  Display the tip after a short delay.
         */
        public void run() {
            // Wait 400 ms
            try {
                // An interrupt only ends the wait early, and the tip is shown anyway.
                Thread.sleep(400);
            }
            catch (InterruptedException e) {
            }

            owner.showTip();
        }
    }


    private String       toolTipText = null;
    private Point        mousePoint;
    private TipThread    tipThread   = null;
    private TipWindow    tipWindow   = null;


    /**
     *  Determine whether this <code>GuiComponent</code> has a tooltip.
     *
     *  @return  true if it has a tooltip, false otherwise.
     */
    private boolean hasToolTipText() {
        // Null and empty text both mean no tooltip.
        return (toolTipText != null) && (toolTipText.length() > 0);
    }


    /**
     *  Notification from host that the GuiComponent will be displayed.
     */
    public void addNotify() {
        super.addNotify();

        // The tip window needs a Frame ancestor, which exists only once the component is in a
        // hierarchy. Text set before this call gets its window here.
        if (hasToolTipText()) {
            createTipWindow();
        }
    }


    /**
     *  Notification from host that the GuiComponent will be hidden.
     */
    public void removeNotify() {
        super.removeNotify();

        // Destroy the tip thread
        if (tipThread != null && tipThread.isAlive()) {
            tipThread.stop();
            tipThread = null;
        }
        if (tipWindow != null) {
            if (isDisplayable()) {
                tipWindow.dispose();
            }
            tipWindow = null;
        }
    }

    /**
     *  Get the tooltip text.
     *
     *  @return  The tooltip text.
     */
    public String getToolTipText() {
        return toolTipText;
    }


    /**
     *  Set or clear the tooltip text.
     *
     *  @param  text    The tooltip text.  Null value means clear tooltip.
     */
    public void setToolTipText(String text) {
        toolTipText = text;

        if (hasToolTipText()) {
            // Without a peer, the window is created later by addNotify. The null check prevents a
            // second window.
            if (isDisplayable() && tipWindow == null) {
                createTipWindow();
            }

            // Mouse events are enabled only once text exists. They stay enabled after clearing,
            // but processEvent ignores them while there is no text.
            enableEvents(AWTEvent.MOUSE_EVENT_MASK);
            enableEvents(AWTEvent.MOUSE_MOTION_EVENT_MASK);
        }
        else {
            // Clear text
            // Destroy the tip thread
            if (tipThread != null && tipThread.isAlive()) {
                tipThread.stop();
                tipThread = null;
            }
            if (tipWindow != null) {
                tipWindow.dispose();
                tipWindow = null;
            }
        }
    }

    /**
     *  Process an incoming event.
     *
     *  @param evtObject    The event to be processed.
     */
    protected void processEvent(AWTEvent evtObject) {
        if (hasToolTipText()) {
            switch (evtObject.getID()) {
                case MouseEvent.MOUSE_MOVED:
                    // Every move restarts the 400 ms delay, so the tip appears only after the
                    // pointer rests.
                    if (tipThread != null && tipThread.isAlive()) {
                        tipThread.stop();
                        tipThread = null;
                    }

                    // No new delay is started while the tip is visible. The point is kept so the
                    // tip can be placed next to the pointer.
                    if (tipWindow != null && !tipWindow.isShowing()) {
                        mousePoint = ((MouseEvent) evtObject).getPoint();

                        // Create a new tip thread
                        tipThread = new TipThread();
                        tipThread.start();
                    }
                    break;

                // Leaving the component or pressing a button hides the tip and cancels any pending
                // delay.
                case MouseEvent.MOUSE_EXITED:
                case MouseEvent.MOUSE_PRESSED:
                    if (tipThread != null && tipThread.isAlive()) {
                        tipThread.stop();
                        tipThread = null;
                    }

                    if (tipWindow != null && tipWindow.isShowing()) {
                        tipWindow.setVisible(false);
                    }
                    break;
            }
        }

        // Events are always passed on, so other listeners still receive them.
        super.processEvent(evtObject);
    }


    /**
     *  Show the parent tooltip.
     */
    private void showTip() {
        if (tipWindow != null) {
            // Packing first sizes the window to the text, because computeTipLocation clamps using
            // the window size.
            tipWindow.pack();
            Point location = computeTipLocation();
            tipWindow.removeNotify();
            // Null when the component is not showing. The tip then stays hidden.
            if (location != null) {
                tipWindow.setLocation(location);
                tipWindow.setVisible(true);
            }
        }

        if (tipThread != null) {
            tipThread.stop();
            tipThread = null;
        }
    }


    /**
     *  Create a tooltip window.
     */
    private void createTipWindow() {
        Container parent = getParent();

        // The tip is owned by the nearest Frame ancestor. With none, no window is made and the
        // tooltip never appears.
        while ((parent != null) && !(parent instanceof Frame)) {
            parent = parent.getParent();
        }

        if (parent != null) {
            tipWindow = new TipWindow((Frame) parent);
        }
    }


    /**
     *  Compute the location for the tip.
     *
     *  @return     The location for the tip.
     */
    private Point computeTipLocation() {
        Point location = null;

        if (isShowing()) {
            location = getLocationOnScreen();

            // Calculate tip window position
            location.x += mousePoint.x;
            // Screen position of the pointer, moved 20 px down so the tip sits below the cursor.
            location.y += (mousePoint.y + 20);

            // Apply screen and size boundaries
            Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension tipSize = tipWindow.getSize();

            // Keeps the tip 5 px from the right and bottom screen edges. On a 1024-wide screen, a
            // 100-wide tip has x of at most 919.
            location.x = Math.min(location.x, screenSize.width - tipSize.width - 5);
            location.y = Math.min(location.y, screenSize.height - tipSize.height - 5);
        }

        return location;
    }
}
