/*
 * Draws a clickable link as either a scaled image or a line of text, and passes clicks to a
 * HyperLinkExecutable together with the display text and the URL. Setting the URL also sets the
 * inherited tooltip, so GuiComponent shows the URL in its tip window while the pointer rests on
 * the field. The mouse handler shows a hand cursor while the pointer is over the field and calls
 * the executable on button release. Externalizable serialization keeps only the size, the display
 * text and the URL, not the image, alignment, wrap setting or per-format flags.
 */
package guitools.toolkit;

import guitools.GuiComponent;
import guitools.Painter;
import guitools.PainterConstants;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Vector;

/**
 * HyperLinkField Class
 *
 * A hyperlink text.
 * Displays the hyper link if the program supports it.
 *
 */
public class HyperLinkField extends GuiComponent implements PainterConstants, Externalizable {

    private java.lang.String    displayValue;
    private java.lang.String    url;
    private HyperLinkExecutable executable;
    private Image               drawImage;
    private boolean             autoFit = false;
    private boolean             wordwrap = false;
    /**
     * Passed unchanged to Painter.drawText as its alignment argument.
     */
    private int                 alignment = 4;
    /**
     * These three flags are only stored and returned here; painting and click handling in this
     * class never read them.
     */
    private boolean             enableHyperlinkOnPDF = true;
    private boolean             enableHyperlinkOnExcel = true;
    private boolean             enableHyperlinkOnHTML = true;


    /**
     *  Default constructor.
     */
    public  HyperLinkField() {
        // Enabling mouse events makes processMouseEvent run even when no MouseListener is
        // registered, which the click and cursor handling rely on.
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);

        setFont(new Font("Dialog", Font.PLAIN, 12));
        setBackground(Color.white);
        setForeground(Color.blue);
    }

    /**
     *  Set the display value.
     *
     *  @param val  The display string.
     */
    public void setDisplayValue(String val) {
        displayValue = val;
    }

    /**
     *  Get the text to display as a hyper link.
     *
     *  @return     The display string.
     */
    public String getDisplayValue() {
        return displayValue;
    }

    /**
     *  Set the display image, overriding any text.
     *
     *  @param img  The display image.
     */
    public void setDisplayImage(java.awt.Image img) {
        drawImage = img;
    }

    /**
     *  Get the image to display.
     *
     *  @return     The display image.
     */
    public java.awt.Image getDisplayImage() {
        return drawImage;
    }

    /**
     *  Control auto-fitting of text width.
     *
     *  @param autoFit   Setting for text autofit.
     */
    public void setAutoFit(boolean autoFit) {
        this.autoFit = autoFit;
    }

    /**
     *  Is text auto-fitted.
     *
     *  @return  autofit setting.
     */
    public boolean getAutoFit() {
        return autoFit;
    }

    /**
     *  Set the URL of the field, also used as its tooltip.
     *
     *  @param value    The new URL.
     */
    public  void    setURL(java.lang.String value) {
        url = value;

        // Through GuiComponent, a non-empty value enables mouse and motion events and creates the
        // tip window once the field is displayable; null or "" removes any pending tip thread and
        // tip window.
        this.setToolTipText(value);
    }

    public java.lang.String getURL() {
        return url;
    }
    
    public int getAlignment() {
        return alignment;
    }
    
    public void setAlignment(int value) {
        alignment = value;
    }

    public void setEnableHyperlinkOnPDF(boolean value) {
        enableHyperlinkOnPDF = value;
    }
    
    public boolean  getEnableHyperlinkOnPDF(boolean b) {
        return enableHyperlinkOnPDF;
    }
    
    public void setWordwrap(boolean value) {
        wordwrap = value;
    }

    public void setEnableHyperlinkOnExcel(boolean value) {
        enableHyperlinkOnExcel = value;
    }
    
    public boolean  getEnableHyperlinkOnExcel(boolean b) {
        return enableHyperlinkOnExcel;
    }

    public void setEnableHyperlinkOnHTML(boolean value) {
        enableHyperlinkOnHTML = value;
    }

    public boolean  getEnableHyperlinkOnHTML(boolean b) {
        return enableHyperlinkOnHTML;
    }

    public void setHyperLinkExecutable(HyperLinkExecutable con) {
        executable = con;
    }

    /**
     * Paint the field.
     */
    public void paint(Graphics g) {
        // getBounds is in the parent's coordinates, so x and y are reset to 0 to paint in the
        // field's own space while keeping its width and height.
        Rectangle   bounds = getBounds();

        bounds.y = 0;
        bounds.x = 0;

        if (drawImage != null) {
            // The image is scaled into the area inset by one pixel, e.g. a 100x20 field draws it
            // at (1,1) with size 99x19; the background is not filled in this branch.
            g.drawImage(drawImage,
                bounds.x + 1,
                bounds.y + 1,
                bounds.width - 1,
                bounds.height - 1,
                this
            );
        }
        else {
            Color backColor = getBackground();

            // With a null background the text is drawn over whatever is already there.
            if (backColor != null) {
                g.setColor(backColor);
                g.fillRect(
                    0,
                    0,
                    bounds.width,
                    bounds.height
                );
            }

            Painter.drawText(
                g,
                bounds,
                displayValue,
                getFont(),
                getForeground(),
                wordwrap,
                true,
                false,
                alignment
            );
        }
    }

    public Dimension getPreferredSize() {
        // With auto-fit off the preferred size is just the current size, so a layout manager keeps
        // whatever size was set.
        if (autoFit == false) {
            return this.getSize();
        }

        if (drawImage != null) {
            Dimension retSize = new Dimension();

            // Image.getWidth and getHeight return -1 while the dimensions are not yet known; this
            // field is passed as the observer to be notified later.
            retSize.width = drawImage.getWidth(this);
            retSize.height = drawImage.getHeight(this);

            return  retSize;
        }

        // Without an image, the size comes from Painter.layoutText for the display value in the
        // current font.
        return  Painter.layoutText(new Vector(1), displayValue, 10000, getFont(), Character.MAX_VALUE);
    }

    /**
     *  Process mouse events for the field. When the mouse button is released,
     *  the hyperlink is executed.
     *
     *  @param event    The event to process.
     */
    protected void processMouseEvent(MouseEvent event) {
        switch (event.getID()) {
            case MouseEvent.MOUSE_RELEASED :
                if (executable != null) {
                    // Each release delivered to the field triggers the executable; with none set,
                    // a click only reaches the normal listeners.
                    executable.execute(this, this.displayValue, this.url);
                }
                break;

            case MouseEvent.MOUSE_ENTERED :
                this.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                break;

            case MouseEvent.MOUSE_EXITED :
                this.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                break;
        }

        // Calling super after the switch keeps registered MouseListeners notified of every event,
        // including the handled ones.
        super.processMouseEvent(event);
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The write order width, height, display value, URL must match the read order in
        // readExternal.
        out.writeObject(new Integer(this.getSize().width));
        out.writeObject(new Integer(this.getSize().height));
        out.writeObject(displayValue);
        out.writeObject(url);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // Java evaluates arguments left to right, so the first Integer read becomes the width and
        // the second the height.
        this.setSize(((Integer)in.readObject()).intValue(), ((Integer)in.readObject()).intValue());
        displayValue = (String)in.readObject();
        // The URL is assigned directly rather than through setURL, so reading does not set the
        // tooltip.
        url = (String)in.readObject();
    }
}
