/*
 * Lets the user pick one date and time in a chosen time zone, using a calendar panel and an
 * hour/minute spinner placed at fixed pixel positions. The constructor seeds both widgets, and
 * init adds them and listens to their changes. On each change, getGC rebuilds a calendar from the
 * widgets, and the formatted result is written onto the owning SchedulePanel's one-time button.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.SpinChangedListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jet.JCliResource;
import jet.cs.CSUtil;

public class OneTimePanel extends JPanel implements ItemListener, SpinChangedListener {

    private int topGap = 20;
    private int leftGap = 20;
    private static final String DATE_TIME_PREFIX = JCliResource.getMessage("CS_MSG_41");

    STimeSpin timeSpin = null;
    SCalendarPanel calendarPanel = null;
    SchedulePanel schedulePanel = null;
    JLabel dateLabel = new JLabel( JCliResource.getMessage("CS_MSG_42") + ":", JLabel.RIGHT );
    JLabel timeLabel = new JLabel( JCliResource.getMessage("CS_MSG_39") + ":", JLabel.RIGHT );
    ButtonGroup buttonGroup = new ButtonGroup();
    JRadioButton specificRadio =
        new JRadioButton(DATE_TIME_PREFIX, false);
    JRadioButton defaultRadio =
        new JRadioButton(JCliResource.getMessage("CS_MSG_40"), true);
    /**
     * Null here makes the constructor and getGC fall back to the JVM default zone.
     */
    String timeZoneId = CSUtil.getDefaultTimeZone();

    public OneTimePanel(GregorianCalendar selectedGC, String tzId, SchedulePanel sp) {
        if (tzId != null) timeZoneId = tzId;

        GregorianCalendar gc = selectedGC;
        // With no preset, the start is one minute after the current moment; a preset instead marks
        // the specific-time radio as chosen.
        if (selectedGC == null) {
            gc = (timeZoneId == null) ? new GregorianCalendar() :
                new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
            gc.add(gc.MINUTE, 1);
        }
        else
            specificRadio.setSelected(true);

        schedulePanel = sp;
        calendarPanel = new SCalendarPanel(gc);

        // The spinner takes a 12-hour value plus a PM flag, so 14:05 gives HOUR 2, MINUTE 5 and PM
        // true.
        timeSpin = new STimeSpin( gc.get(gc.HOUR),
            gc.get(gc.MINUTE),
            gc.get(gc.AM_PM) == gc.PM );

        init();
	}

    public void init() {
        //ui stuff
        setLayout(null);

        timeSpin.setSize( 90,25 );


        add(calendarPanel);
        add(timeSpin);
        add(dateLabel);
        add(timeLabel);

        // Layout reads the calendar panel's current size, so that panel must already be sized when
        // this runs.
        layoutComponents();

        specificRadio.addItemListener(this);
        defaultRadio.addItemListener(this);

        calendarPanel.addSpinChangedListener(this);
        timeSpin.addSpinChangedListener(this);
    }

    protected void layoutComponents() {
		//reference
		Dimension calendarPanelSize = calendarPanel.getSize();

		//locations
		int leftMargin = 10;
		// With the default gaps, X = 10 + 20 + 130 = 160 and Y = 10 + 20 + 20 = 50. Each label
		// sits 35 pixels left of its widget and is 30 wide, which leaves a 5-pixel gap.
		int X = leftMargin + leftGap + 130;
		int Y = 10 + topGap + 20;

		int labelHeight = 25;
		//place the calendar panel
		calendarPanel.setLocation(  X,Y );
		dateLabel.setBounds(        X - 35,Y,30,labelHeight );

		// The time row goes 70 pixels plus the calendar's height from the top, so a 200-pixel
		// calendar puts it at Y = 270.
		Y = leftMargin + leftGap + calendarPanelSize.height + 40;

		//place the time panel
		timeSpin.setLocation(       X,Y );
		timeLabel.setBounds(        X - 35,Y,30,labelHeight );
    }

    public void setEnabled(boolean e) {
		super.setEnabled(e);
		calendarPanel.setEnabled(e);
		timeSpin.setEnabled(e);

		specificRadio.setEnabled(e);
		defaultRadio.setEnabled(e);
    }

    public void updateState() {
		boolean on = specificRadio.isSelected();

		// A disabled panel forces every child off. An enabled one lets only the pickers follow the
		// radio and leaves the radios' own state as it is.
		if (!isEnabled()) {
			calendarPanel.setEnabled(false);
			timeSpin.setEnabled(false);

			specificRadio.setEnabled(false);
			defaultRadio.setEnabled(false);
			return;
		}

        calendarPanel.setEnabled(on);
		timeSpin.setEnabled(on);
    }

	/*--------------------------
    SpinChangedListener interface implementation
    */

	public void changed(Object source) {
		// This runs on every spin change, so schedulePanel must be set before any widget fires.
		GregorianCalendar d = getGC();
		schedulePanel.oneTimeButton.setText( DATE_TIME_PREFIX + CSGuiUtil.toDateTimeString(d.getTime(), timeZoneId));
	}

	public void paintComponent(Graphics g) {
		//get the references values of the componets
        super.paintComponent(g);
		Rectangle calendarBounds = calendarPanel.getBounds();

		//calculate the location
		int X = calendarBounds.x - topGap/2 - 2 - 105;
		int Y = 15;

		//-------for the background
		int boundWidth = 30;
		int boundHeight = 345;
		int backgroundHeight = 280;

		GuiUtil.draw3DLine(X,Y,boundWidth,true,true,g);
		GuiUtil.draw3DLine(X + boundWidth + 45,Y,boundHeight,true,true,g);
		GuiUtil.draw3DLine(X,Y + 1,backgroundHeight,false,true,g);
		GuiUtil.draw3DLine(X + boundWidth + boundHeight + 45,Y,backgroundHeight,false,true,g);
		GuiUtil.draw3DLine(X,Y + backgroundHeight,boundWidth + boundHeight + 45,true,true,g);

		//-----for the caption
		String captionName = " Option ";
		g.setColor(GuiUtil.BRIGHT_BACKGROUND);
		g.drawLine( X + calendarBounds.width + topGap, Y + calendarBounds.height + leftGap + 1,X + calendarBounds.width + topGap + 2, Y + calendarBounds.height + leftGap + 1);
		int captionWidth = g.getFontMetrics().stringWidth(captionName);
		g.setColor(Color.black);
		GuiUtil.drawString(captionName,X + boundWidth + 5,Y - 10,captionWidth,leftGap,true,g);
    }

    public void itemStateChanged(ItemEvent event) {
    }

    public GregorianCalendar getGC() {
        GregorianCalendar gc = (timeZoneId == null) ? new GregorianCalendar() :
            new GregorianCalendar(TimeZone.getTimeZone(timeZoneId));
        // Fields are set in the panel's zone with seconds zeroed. getHourOfDay supplies the hour
        // of the day, so no AM/PM field is set here.
        gc.set( calendarPanel.getYear(), calendarPanel.getMonth(), calendarPanel.getDate(),
            timeSpin.getHourOfDay(), timeSpin.getMin(), 0);

        return gc;
    }

    public void setTimeZone(String tzId) {
        // The instant must be read before timeZoneId changes. For example, 09:00 in a UTC+1 zone
        // is 08:00 UTC, and switching to UTC then shows 08:00.
        Date d = getGC().getTime();
        timeZoneId = tzId;

        GregorianCalendar gc = getGC(); //with the new timeZoneId
        gc.setTime(d);

        calendarPanel.setGC(gc);
        timeSpin.setTime( gc.get(gc.HOUR),
            gc.get(gc.MINUTE),
            gc.get(gc.AM_PM) == gc.PM );

        changed(this);
        repaint();
    }
}
