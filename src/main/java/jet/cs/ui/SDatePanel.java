/*
 * Draws one month as a grid of seven weekday columns and up to six rows, and lets a mouse press
 * pick the day. It keeps its own clone of a GregorianCalendar plus year, zero-based month and day
 * fields that must stay in step with it. setYear and setMonth rebuild the calendar, use checkDate
 * to pull an overflowing day back into the month, and notify SpinChangedListeners with this panel
 * as sender. paintComponent and mousePressed each compute the same cell geometry, so a layout
 * change must be made in both.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.SpinChangedListener;
import guitools.UIResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JPanel;

public class SDatePanel extends JPanel implements ComponentListener, MouseListener {
	private static boolean windows = GuiUtil.isWindows();
	private static Font dateFont = new Font("DateFont", Font.PLAIN, windows?11:12);
	private static Color highlightedTextColor = UIResource.getColor("Highlited Text Color");
	private static Color highlightBackgroundColor = UIResource.getColor("Background of Hightlited Text");
	private static Color inactiveTextColor = SystemColor.inactiveCaptionText;
	private static Color inactiveCaptionColor = SystemColor.inactiveCaption;
	
	/**
	 * Cell width in pixels; cells are 16 pixels tall and day numbers are drawn from the cell's
	 * left edge.
	 */
	private final static int cellWidth = windows?12:16;
	/**
	 * Column 0 is Sunday, because the 1st's DAY_OF_WEEK (Sunday = 1) minus one gives its column.
	 */
	private static final String[] dayLabels = {"S", "M", "T", "W", "T", "F", "S"};
	private GregorianCalendar gc = null;
	private int year = 1998, month = 1, date=1;
	
	private Vector listeners = new Vector();
	
	public SDatePanel() {
		this(new GregorianCalendar());
	}

	public SDatePanel(GregorianCalendar gc) {
		year = gc.get(gc.YEAR);
		month = gc.get(gc.MONTH);
		date = gc.get(gc.DATE);
		// Cloned so that later changes to the caller's calendar do not move this selection.
		this.gc = (GregorianCalendar)gc.clone();
		this.setLayout(null);
		this.setSize(160,140);
		this.setBackground(Color.white);
		this.setFont(dateFont);
		addMouseListener(this);
		addComponentListener(this);
		this.setVisible(true);
	}

	/**
	 * Keeps month, day, hour and minute and zeroes the seconds. Only a real year change notifies
	 * listeners, but the panel repaints either way.
	 */
	public void setYear(int year) {
		if(this.year != year) {
			this.year = year;
			gc.set(year, gc.get(gc.MONTH), gc.get(gc.DATE), gc.get(gc.HOUR_OF_DAY), gc.get(gc.MINUTE), gc.getMinimum(gc.SECOND));
			checkDate();
			notifyChanged(); 
		} 
		repaint();
	}
	
	public void setMonth(int month) {
		if(this.month != month) {
			this.month = month;
			gc.set(gc.get(gc.YEAR), month, gc.get(gc.DATE), gc.get(gc.HOUR_OF_DAY), gc.get(gc.MINUTE), gc.getMinimum(gc.SECOND));
			checkDate();
			notifyChanged(); 
		}
		repaint();
	}
	
	public void setGC(GregorianCalendar gc) {
		year = gc.get(gc.YEAR);
		month = gc.get(gc.MONTH);
		date = gc.get(gc.DATE);
		this.gc = (GregorianCalendar)gc.clone();
		this.repaint();
	}
	
	public GregorianCalendar getGC() {
		return gc;
	}
	
	/**
	 * Example: February is selected with day 29 and year 2023 is set, so the lenient calendar
	 * rolls to 1 March. Because 29 differs from 1, days are subtracted until the month is February
	 * again, giving 28, which becomes the new day.
	 */
	public void checkDate() {
		// a day past the end of the month rolled over; step back into the selected month
		if(date != gc.get(gc.DATE)) {
			while(month != gc.get(gc.MONTH)) {
				gc.add(gc.DATE, -1);
			}				
		}
		date = gc.get(gc.DATE);
	}
	
	protected void paintComponent(Graphics g) {
		super.paintComponent(g); 
		Dimension dim = this.getSize();		
		GuiUtil.draw3DRect(0,0,dim.width, dim.height, false, g);

		// Spare space is spread over the gaps, with each gap at least 2. Example: at 160 by 128
		// with cellWidth 16, deltaHeight = (128−116)/6 = 2 and deltaWidth = (160−12−112)/6 = 6.
		int deltaHeight = (dim.height-4-112)/6;
		if(deltaHeight < 2) deltaHeight = 2;		
		int deltaWidth = (dim.width-12-cellWidth*7)/6;
		if(deltaWidth < 2) deltaWidth = 2;
		
		GregorianCalendar dayGC = (GregorianCalendar)gc.clone();		
		dayGC.set(gc.get(gc.YEAR), gc.get(gc.MONTH), 1, gc.get(gc.HOUR_OF_DAY), gc.get(gc.MINUTE), gc.getMinimum(gc.SECOND));
		// od is the weekday of the 1st. md is 31, the largest day any month can have, so the real
		// end-of-month stop is the month check on dayGC.
		int day = 1, od=dayGC.get(dayGC.DAY_OF_WEEK), md=gc.getMaximum(gc.DATE);
		int row=0, col=0;
		int ch = 16+deltaHeight;
		int cw = cellWidth+deltaWidth;
		// The first week row sits just below the 16-pixel header band that starts at y = 2.
		int cy = 2+16+deltaHeight;
		int cx = 6;		
		g.setColor(inactiveCaptionColor);
		g.fillRect(2,2,dim.width-4, 16);
		Color tc = inactiveTextColor;
		if(!this.isEnabled()) 
						tc = GuiUtil.BACKGROUND;
		g.setColor(tc);
		int y= 16-2;
		for(col=0; col<7; col++) {
			g.drawString(dayLabels[col], cx+col*cw, y);
		}	
		Color htc = highlightedTextColor;
		if(!this.isEnabled()) htc = GuiUtil.BACKGROUND;
		tc = Color.black;
		if(!this.isEnabled()) tc = GuiUtil.BACKGROUND;
		g.setColor(tc);
		day = 1;
		// The 1st starts in its weekday's column. Six rows always suffice, since 31 days starting
		// in the last column fill 1+7+7+7+7+2 cells.
		col=od-1;
		for(row=0; row<6; row++) {
			for(; col<7; col++) {
				if(day > md) return;
				// The selected day gets a filled highlight box, and the colour is switched back to
				// tc so that later numbers are drawn plainly.
				if(day ==  date) {
					g.setColor(highlightBackgroundColor);
					g.fillRect(cx+col*cw, cy+row*ch, cellWidth, 16);
					g.setColor(htc);
					g.drawString(String.valueOf(day), cx+col*cw, cy+row*ch+16-4);
					g.setColor(tc);
				} else {
					g.drawString(String.valueOf(day), cx+col*cw, cy+row*ch+16-4);
				}
				day++;
				// dayGC advances with day so that crossing into the next month, for example after
				// 30 April, stops the drawing.
				dayGC.add(dayGC.DATE, 1);
				if(dayGC.get(dayGC.MONTH) != month) 
					return;
			}
			col=0;
		}
	}
	
	public void componentResized(ComponentEvent e) {
		this.invalidate();
	}
	
	public void componentMoved(ComponentEvent e) {
	}
	
	public void componentShown(ComponentEvent e) {
	}
	public void componentHidden(ComponentEvent e) {
	}
	public void mouseClicked(MouseEvent e) {
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	/**
	 * Draws straight onto getGraphics instead of repainting. It highlights the pressed cell and
	 * redraws the previously selected cell plain, in whichever order the scan meets them, then
	 * notifies listeners once. A press on the already selected day, or outside every cell, changes
	 * nothing.
	 */
	public void mousePressed(MouseEvent e) {
		Graphics g = this.getGraphics();
		Point p = e.getPoint();
		Dimension dim = this.getSize();
		
		// This geometry must match paintComponent exactly, or presses land on the wrong day.
		int deltaHeight = (dim.height-4-112)/6;
		if(deltaHeight < 2) deltaHeight = 2;		
		int deltaWidth = (dim.width-12-cellWidth*7)/6;
		if(deltaWidth < 2) deltaWidth = 2;
		GregorianCalendar dayGC = (GregorianCalendar)gc.clone();	
		dayGC.set(gc.get(gc.YEAR), gc.get(gc.MONTH), 1, gc.get(gc.HOUR_OF_DAY), gc.get(gc.MINUTE), gc.getMinimum(gc.SECOND));
		int day = 1, od=dayGC.get(dayGC.DAY_OF_WEEK), md=gc.getMaximum(gc.DATE);
		int row=0, col=od-1;
		int ch = 16+deltaHeight;
		int cw = cellWidth+deltaWidth;
		int cy = 2+16+deltaHeight;
		int cx = 6;

		// drawn: the clicked cell is highlighted; clear: the old cell has been located at (ox, oy)
		boolean drawn = false, clear = false ;
		int ox=0, oy=0;
		int before = date;
		Color bg = getBackground();
		
		for(row=0; row<6; row++) {
			for(; col<7; col++) {
				if(day > md) return;
				if(p.x>=(cx+col*cw) && p.x<(cx+col*cw+cellWidth) 
						&& p.y>=(cy+row*ch) && p.y<(cy+row*ch+16)) {
					// Only the first hit counts; hours and minutes are kept and seconds zeroed, as
					// in setYear.
					if(!drawn) {
							if(day==before) 
										return;
							gc.set(gc.get(gc.YEAR), gc.get(gc.MONTH), day, gc.get(gc.HOUR_OF_DAY), gc.get(gc.MINUTE), gc.getMinimum(gc.SECOND));
							date = day;
							g.setColor(highlightBackgroundColor);				
							g.fillRect(cx+col*cw, cy+row*ch, cellWidth, 16);
							g.setColor(highlightedTextColor);
							g.drawString(String.valueOf(day), cx+col*cw, cy+row*ch+16-4);
							// The old cell was met earlier in the scan, so both cells are now
							// done.
							if(clear) {
								g.setColor(bg);
								g.fillRect(cx+ox*cw, cy+oy*ch, cellWidth, 16);
								g.setColor(Color.black);
								g.drawString(String.valueOf(before), cx+ox*cw, cy+oy*ch+16-4);
								notifyChanged();
								return;
							}
							drawn = true;
					}
				} else if(day==before && !clear) {
						if(drawn) {
												g.setColor(bg);
												g.fillRect(cx+col*cw, cy+row*ch, cellWidth, 16);
												g.setColor(Color.black);
												g.drawString(String.valueOf(day), cx+col*cw, cy+row*ch+16-4);	
												notifyChanged();
												return;
						} else {
												ox = col; oy = row;
												clear = true;
								}
				}
				day++;
				dayGC.add(dayGC.DATE, 1);
				if(dayGC.get(dayGC.MONTH) != month) 
						return;
			}
			col=0;
		}
	}	
	
	public void mouseReleased(MouseEvent e) {
	}	

	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}
		
	public int getDate() {
		return date;
	}

    public void addSpinChangedListener(SpinChangedListener l) {
			if(!listeners.contains(l)) 		
	        	listeners.addElement(l);
	    }

    public void removeSpinChangedListener(SpinChangedListener l) {
        listeners.removeElement(l);
    }

    /**
     * Called only from setYear, setMonth and a press that picks a new day; setGC and checkDate
     * stay silent.
     */
    protected void notifyChanged() {
		int n = listeners.size();
		for(int i=0; i<n; i++) {
			SpinChangedListener l = (SpinChangedListener)listeners.elementAt(i);
			l.changed( this );	
		}
    }
}
