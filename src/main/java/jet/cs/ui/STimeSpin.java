/*
 * Shows a 12-hour time as three clickable fields (hour, minute, AM/PM) beside the vertical scroll
 * bar from SVSpin, and steps one field when the bar moves. Clicking a field label makes that field
 * current and highlights it. adjustmentValueChanged then changes hour, min or isPM for the current
 * field, updates its label and calls notifyChanged. The constructor and setTime set all three
 * fields at once without notifying listeners.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.UIResource;

import java.awt.Color;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JLabel;

public class STimeSpin extends SVSpin
	implements AdjustmentListener, MouseListener {

	private static boolean isWindows = GuiUtil.isWindows();
	private static Font dateFont = new Font("DateFont", Font.PLAIN, isWindows ? 11 : 12);
	private static Color highlightForeground = UIResource.getColor("Highlited Text Color");
	private static Color highlightBackground = UIResource.getColor("Background of Hightlited Text");


	private static int padding = 2;
	/**
	 * Label widths in pixels, wider off Windows, where the font is 12 point instead of 11;
	 * layoutContainer adds them up to place each label.
	 */
	private static int hourWidth = isWindows ? 14 : 18;
	private static int colonWidth = isWindows ? 4 : 8;
	private static int minuteWidth = isWindows ? 14 : 18;
	private static int blankWidth = isWindows ? 2 : 2;
	private static int apWidth = isWindows ? 16 : 20;

	private static GregorianCalendar calendar = new GregorianCalendar();

	/**
	 * Hours run 1..12 with hour 0 turned into 12 on input; minutes use the calendar's minute
	 * range, 0..59.
	 */
	public static int minHour = 1;
	public static int maxHour = 12;
	public static int minMin = calendar.getMinimum(Calendar.MINUTE);
	public static int maxMin = calendar.getMaximum(Calendar.MINUTE);

	protected boolean isPM = false;
	protected int hour = minHour;
	protected int min = minMin;

	protected JLabel labH = new JLabel(String.valueOf(hour), JLabel.RIGHT);
	protected JLabel labColon = new JLabel(":", JLabel.LEFT);
	protected JLabel labM = new JLabel(String.valueOf(hour), JLabel.RIGHT);
	protected JLabel labBlank = new JLabel(" ", JLabel.CENTER);
	protected JLabel labAP = new JLabel("AM", JLabel.RIGHT);
	/**
	 * The field that scroll steps change; it starts as the hour but is not highlighted until a
	 * label is clicked.
	 */
	protected JLabel labCurr = labH;

	/**
	 * Scroll value after the last event, used to tell the direction of a TRACK event; SVSpin
	 * builds the bar before this initializer runs.
	 */
	private int lastScrollValue = vScrollbar.getValue();

	public STimeSpin() {
		this(minHour, minMin, false);
	}

	public STimeSpin(int hour, int min, boolean isPM) {
		super();

		// Hour 0 is shown as 12, so (0, 5, true) becomes 12:05 PM; other hours are kept as given.
		this.hour = hour;
		if (this.hour == 0)
			this.hour = 12;

		this.min = min;
		this.isPM = isPM;
		setFont(STimeSpin.dateFont);
		labH.setOpaque(true);
		labM.setOpaque(true);
		labAP.setOpaque(true);
		holder.setBackground(Color.white);
		labH.setBackground(Color.white);
		labH.setForeground(Color.black);
		labH.setText(String.valueOf(this.hour));
		labH.addMouseListener(this);
		labColon.setBackground(Color.white);
		labColon.setForeground(Color.black);
		labM.setBackground(Color.white);
		labM.setForeground(Color.black);
		labM.setText(getFormatInt(min));
		labM.addMouseListener(this);
		labBlank.setBackground(Color.white);
		labBlank.setForeground(Color.black);
		labAP.setBackground(Color.white);
		labAP.setForeground(Color.black);
		labAP.setText(String.valueOf(getAPM()));
		labAP.addMouseListener(this);

		addAdjustmentListener(this);
		holder.setLayout(null);
		holder.add(labH);
		holder.add(labColon);
		holder.add(labM);
		holder.add(labBlank);
		holder.add(labAP);
		this.doLayout();
	}
	public String getAPM() {
		return isPM ? "PM" : "AM";
	}
	public int getHour() {
		return hour;
	}
	/**
	 * Converts to 0..23: 12 AM gives 0, 12 PM gives 12, and 3 PM gives 3 + 12 = 15.
	 */
	public int getHourOfDay() {
		int hourOfDay = hour;
		if (hour == 12)
			hourOfDay = 0;
		if (isPM)
			hourOfDay += 12;
		return hourOfDay;
	}
	public int getMin() {
		return min;
	}
	/**
	 * Uses the same hour-0 rule as the constructor; labels are refreshed, but spin listeners are
	 * not notified.
	 */
	public void setTime(int hour, int min, boolean isPM) {
		this.hour = hour;
		if (this.hour == 0)
			this.hour = 12;
		this.min = min;
		this.isPM = isPM;
		labH.setText(String.valueOf(this.hour));
		labM.setText(getFormatInt(min));
		labAP.setText(String.valueOf(getAPM()));
		repaint();
	}
	public void setEnabled(boolean e) {
		super.setEnabled(e);
		labH.setEnabled(e);
		labColon.setEnabled(e);
		labM.setEnabled(e);
		labBlank.setEnabled(e);
		labAP.setEnabled(e);
	}
	public boolean isPM() {
		return isPM;
	}
	public void adjustmentValueChanged(AdjustmentEvent evt) {
		String newVal = null;
		int evtId = evt.getAdjustmentType();
		// a thumb drag counts as a single step in the drag direction
		if (evtId == AdjustmentEvent.TRACK) {
			int newScrollValue = evt.getValue();
			if (newScrollValue > lastScrollValue)
				evtId = AdjustmentEvent.UNIT_INCREMENT;
			else if (newScrollValue < lastScrollValue)
				evtId = AdjustmentEvent.UNIT_DECREMENT;
		}
		// A unit increment lowers the hour or minute and a decrement raises it, each wrapping:
		// hour 1 lowered becomes 12, and minute 59 raised becomes 0. Either direction flips AM/PM.
		// A TRACK event with an unchanged value matches neither case and changes nothing.
		switch (evtId) {
		case AdjustmentEvent.UNIT_INCREMENT :
			if (labCurr == labH) {
				hour--;
				if (hour < minHour)
					hour = maxHour;
				newVal = String.valueOf(hour);
			} else if (labCurr == labM) {
				min--;
				if (min < minMin)
					min = maxMin;
				newVal = getFormatInt(min);
			} else {
				isPM = !isPM;
				newVal = getAPM();
			}
			labCurr.setText(newVal);
			notifyChanged();
			break;
		case AdjustmentEvent.UNIT_DECREMENT :
			if (labCurr == labH) {
				hour++;
				if (hour > maxHour)
					hour = minHour;
				newVal = String.valueOf(hour);
			} else if (labCurr == labM) {
				min++;
				if (min > maxMin)
					min = minMin;
				newVal = getFormatInt(min);
			} else {
				isPM = !isPM;
				newVal = getAPM();
			}
			labCurr.setText(newVal);
			notifyChanged();
			break;
		}
		// Read back from the bar rather than the event, so the next TRACK comparison starts from
		// the current position.
		lastScrollValue = vScrollbar.getValue();
	}
	/**
	 * Places labels left to right inside the holder sized by SVSpin's layout; on Windows the hour
	 * sits at x 2, the colon at 16, the minute at 20 and AM/PM at 2+14+4+14+2 = 36.
	 */
	public void layoutContainer(Container parent) {
		super.layoutContainer(parent);
		int h = holder.getSize().height - 2 * padding;
		int x = padding;
		int y = padding;
		labH.setBounds(x, y, hourWidth, h);
		labColon.setBounds(x + hourWidth, y, colonWidth, h);
		labM.setBounds(x + hourWidth + colonWidth, y, minuteWidth, h);
		labBlank.setBounds(hourWidth + colonWidth + minuteWidth, 0, blankWidth, h);
		labAP.setBounds(x + hourWidth + colonWidth + minuteWidth + blankWidth, y, apWidth, h);
	}
	/**
	 * Clears the old field's highlight before switching, so only one field is highlighted;
	 * clicking the current field just reapplies the highlight.
	 */
	public void mouseClicked(MouseEvent evt) {
		JLabel lab = (JLabel) evt.getSource();
		if (lab != labCurr) {
			labCurr.setForeground(Color.black);
			labCurr.setBackground(Color.white);
			labCurr.invalidate();
			labCurr = lab;
		}
		labCurr.setForeground(highlightForeground);
		labCurr.setBackground(highlightBackground);
		labCurr.invalidate();
	}
	/**
	 * Zero-pads one-digit values for the minute label: 5 gives "05", and 10 gives "10".
	 */
	public static String getFormatInt(int i) {
		if (i < 10) {
			return new StringBuffer().append('0').append(Integer.toString(i)).toString();
		} else {
			return Integer.toString(i);
		}
	}
	public void mouseEntered(MouseEvent e) {
	}
	public void mouseExited(MouseEvent e) {
	}
	public void mousePressed(MouseEvent e) {
	}
	public void mouseReleased(MouseEvent e) {
	}
}
