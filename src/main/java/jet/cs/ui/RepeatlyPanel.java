/*
 * Edits a Schedule's recurrence through a null-layout Swing form and keeps a label showing the
 * schedule's next run. The top group picks one of three day patterns (days id 0, 1 or 2). Each
 * pattern has its own sub-panel, all at the same bounds, and only the chosen one is visible. Below
 * it are the time-of-day choice (one start time, or a repeat every N minutes or hours with an
 * optional range) and optional after and before limits. The constructor calls init, which loads
 * the schedule into the widgets and writes them back. After that, each item, spin or pick-button
 * event runs setSchedule and refreshes the next-time label.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.SpinChangedListener;
import guitools.toolkit.JDebug;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;
import jet.cs.Schedule;

/**
 * The RepeatlyPanel shows the details of the schedule in simple forms for users
 * to create schedule easily.
 * <p>
 * Internally, this panel modifies the attributes of a Schedule instance.
 */
public class RepeatlyPanel extends JPanel implements ItemListener, SpinChangedListener, ActionListener {
	/**
	 * Index i matches Calendar.DAY_OF_WEEK value i + 1. itemStateChanged picks the default
	 * checkbox with DAY_OF_WEEK - 1, and setSchedule stores the weekday combo index plus one, so
	 * index 0 pairs with the value 1.
	 */
	public static final String[] WEEK_DAYS = { JCliResource.getMessage( "CS_MSG_56" ),
			JCliResource.getMessage( "CS_MSG_57" ), JCliResource.getMessage( "CS_MSG_58" ),
			JCliResource.getMessage( "CS_MSG_59" ), JCliResource.getMessage( "CS_MSG_60" ),
			JCliResource.getMessage( "CS_MSG_61" ), JCliResource.getMessage( "CS_MSG_62" ) };
	/**
	 * Five entries for weekCombo. Its selected index, 0 to 4, is stored unchanged through
	 * Schedule.setWeek and read back with getWeek.
	 */
	public static final String[] WHICH_WEEK = { JCliResource.getMessage( "CS_MSG_67" ),
			JCliResource.getMessage( "CS_MSG_68" ), JCliResource.getMessage( "CS_MSG_69" ),
			JCliResource.getMessage( "CS_MSG_70" ), JCliResource.getMessage( "CS_MSG_71" ) };
	/**
	 * Base width for the three frame rectangles and the next-time label. The label gets panelWidth
	 * - 50, which is 435 pixels.
	 */
	static int panelWidth = 485;
	/**
	 * Outer margin added to every frame and widget position. A frame's x is 25 on Windows (5 + 20)
	 * and 8 elsewhere (2 + 6).
	 */
	private final static int inset = GuiUtil.isWindows() ? 5 : 2;
	private int leftPad = GuiUtil.isWindows() ? 20 : 6;
	private int topPad = 20;
	private int rowH = 20;
	private int rowGap = 5;
	// frames drawn around the "Occurs", "Daily Frequency" and "Duration" groups
	private Rectangle occursBounds = new Rectangle( inset + leftPad, inset + topPad - 4,
			panelWidth - 2 * inset - 2 * leftPad + 15, 3 * rowH + rowGap );
	/**
	 * On Windows this frame starts at y = 5 + 20 + 60 + 30 - 2 = 113 and is 75 high, at the same y
	 * as the specific-time row that init lays out. All three frames share one width expression,
	 * which gives 450 on Windows.
	 */
	private Rectangle dailyBounds = new Rectangle( inset + leftPad,
			inset + topPad + 3 * rowH + 6 * rowGap - 2,
			panelWidth - 2 * inset - 2 * leftPad + 15, 3 * rowH + 3 * rowGap );
	/**
	 * On Windows it starts at y = 5 + 20 + 120 + 70 = 215 and is 50 high. This encloses the after
	 * row (y 217) and the before row (y 242) that init places.
	 */
	private Rectangle durationBounds = new Rectangle( inset + leftPad,
			inset + topPad + 6 * rowH + 14 * rowGap,
			panelWidth - 2 * inset - 2 * leftPad + 15, 2 * rowH + 2 * rowGap );
	/**
	 * Create an instance of this panel.
	 * 
	 * @param schedule
	 * @param timeZoneId
	 */
	public RepeatlyPanel( Schedule schedule, String timeZoneId ) {
		// Field initializers have already run here, so timeZoneId already holds CSUtil's default
		// zone and keeps it when the argument is null. A null schedule is replaced by a new
		// Schedule built from the argument as passed.
		if ( timeZoneId != null )
			this.timeZoneId = timeZoneId;
		this.schedule = ( schedule == null ) ? new Schedule( timeZoneId ) : schedule;
		// init must come after both assignments because it reads schedule and timeZoneId.
		init( );
	}
	/**
	 * The steps are ordered. Listeners are attached first, so when initCompnents selects radios
	 * and combos, those events already switch panels and enablement. Bounds are set before the
	 * widgets are added. setSchedule then writes the loaded form back. initializing is cleared
	 * last, so item events during loading skip setSchedule.
	 */
	public void init( ) {
		occursGroup.add( dayOccursRadio );
		occursGroup.add( minuteOccursRadio );
		occursGroup.add( rangeOccursRadio );
		dayOccursRadio.setVisible( true );
		minuteOccursRadio.setVisible( true );
		rangeOccursRadio.setVisible( true );
		everyGroup.add( everyDaysRadio );
		everyGroup.add( weekdaysOnlyRadio );
		timeGroup.add( specificTimeRadio );
		timeGroup.add( repeatRadio );
		timeGroup.add( repeatRadio2 );
		ordinalGroup.add( dayOfMonthRadio );
		ordinalGroup.add( ordinalRadio );
		this.setLayout( null );
		hourlyPanel.setLayout( null );
		minutesPanel.setLayout( null );
		timePanel.setLayout( null );
		dayOccursRadio.addItemListener( this );
		minuteOccursRadio.addItemListener( this );
		rangeOccursRadio.addItemListener( this );
		everyDaysRadio.addItemListener( this );
		weekdaysOnlyRadio.addItemListener( this );
		specificTimeRadio.addItemListener( this );
		repeatRadio.addItemListener( this );
		repeatRadio2.addItemListener( this );
		dayOfMonthRadio.addItemListener( this );
		ordinalRadio.addItemListener( this );
		rangeCheck.addItemListener( this );
		rangeStartSpin.addSpinChangedListener( this );
		rangeEndSpin.addSpinChangedListener( this );
		afterCheck.addItemListener( this );
		afterPickButton.addActionListener( this );
		afterTimeSpin.addSpinChangedListener( this );
		afterField.setEditable( false );
		beforeCheck.addItemListener( this );
		beforePickButton.addActionListener( this );
		beforeTimeSpin.addSpinChangedListener( this );
		beforeField.setEditable( false );
		// The seven weekday checkboxes are created here, not at declaration. This loop must
		// therefore run before the layout below and before initCompnents, both of which index
		// weekdayChecks.
		for ( int i = 0; i < weekdayChecks.length; i++ ) {
			weekdayChecks[i] = new JCheckBox( WEEK_DAYS[i] );
			weekdayChecks[i].addItemListener( this );
		}
		weekCombo.addItemListener( this );
		weekdayCombo.addItemListener( this );
		dayOfMonthSpin.addSpinChangedListener( this );
		daysSpin.addSpinChangedListener( this );
		weeksSpin.addSpinChangedListener( this );
		monthSpin.addSpinChangedListener( this );
		monthSpin2.addSpinChangedListener( this );
		startTimeSpin.addSpinChangedListener( this );
		hoursSpin.addSpinChangedListener( this );
		atMinSpin.addSpinChangedListener( this );
		unitCombo.addItemListener( this );
		minutesSpin.addSpinChangedListener( this );
		// Absolute layout starts here. On Windows, left and top are both 25, so the three occurs
		// radios land at y 25, 50 and 75. The sub-panels start at x = 25 + 70 + 5 = 100.
		int left = inset + leftPad;
		int top = inset + topPad;
		int checkW = 70;
		int panelX = left + checkW + rowGap;
		dayOccursRadio.setBounds( left, top, checkW, rowH );
		int panelW = GuiUtil.isWindows() ? 354 : 390;
		// The three sub-panels get identical bounds and overlap. Only the one matching the
		// selected occurs radio is made visible.
		hourlyPanel.setBounds( panelX, top, panelW, 3 * rowH + 2 * rowGap );
		minutesPanel.setBounds( panelX, top, panelW, 3 * rowH + 2 * rowGap );
		timePanel.setBounds( panelX, top, panelW, 3 * rowH + 2 * rowGap );
		// hourly Panel
		int baseX = 0;
		int baseY = 0;
		int w1 = 60;
		int w2 = 50;
		// Coordinates inside the sub-panels are relative to that panel, so each starts from baseX
		// and baseY 0. Widgets in different sub-panels can therefore share a position.
		everyDaysRadio.setBounds( baseX, baseY, w1, rowH );
		daysSpin.setBounds( baseX + w1, baseY, w2, rowH );
		hoursLabel.setBounds( baseX + w1 + w2, baseY, 50, rowH );
		// minutes Panel
		int w3 = 90;
		minutesLabel.setBounds( baseX, baseY, w3, rowH );
		weeksSpin.setBounds( baseX + w3, baseY, w2, rowH );
		minutesSuffixLabel.setBounds( baseX + w3 + w2, baseY, 80, rowH );
		// time Panel
		int w4 = 45;
		dayOfMonthRadio.setBounds( baseX, baseY, w4, rowH );
		dayOfMonthSpin.setBounds( baseX + w4, baseY, w4, rowH );
		int w5 = GuiUtil.isWindows() ? 50 : 56;
		dayLabel.setBounds( baseX + w4 + w4, baseY, w5, rowH );
		monthSpin.setBounds( baseX + w4 + w4 + w5, baseY, w4, rowH );
		hourLabel.setBounds( baseX + 3 * w4 + w5, baseY, 80, rowH );
		int y = top + ( rowH + rowGap );
		baseY += ( rowH + rowGap );
		minuteOccursRadio.setBounds( left, y, checkW, rowH );
		// weekdaysOnlyRadio (hourly panel) and ordinalRadio (time panel) share the second row at
		// baseY 25. They are never shown together.
		weekdaysOnlyRadio.setBounds( baseX, baseY, 120, rowH );
		int w6 = 45;
		ordinalRadio.setBounds( baseX, baseY, w6, rowH );
		int w7 = 60;
		weekCombo.setBounds( baseX + w6, baseY, w7, rowH );
		int w8 = GuiUtil.isWindows() ? 85 : 95;
		int gap = GuiUtil.isWindows() ? 5 : 10;
		weekdayCombo.setBounds( baseX + w6 + w7 + gap, baseY, w8, rowH );
		int w9 = GuiUtil.isWindows() ? 50 : 65;
		dayLabelRight.setBounds( baseX + w6 + w7 + gap + w8, baseY, w9, rowH );
		monthSpin2.setBounds( baseX + w6 + w7 + gap + w8 + w9, baseY, w6, rowH );
		minuteLabel.setBounds( baseX + 2 * w6 + w7 + gap + w8 + w9, baseY, 80, rowH );
		// weekdays
		int checkW2 = GuiUtil.isWindows() ? 90 : 90;
		// Weekday checkboxes 0 to 3 fill the minutes panel's second row and 4 to 6 fill its third
		// row. Each cell is 90 pixels wide.
		for ( int i = 0; i < 4; i++ ) {
			weekdayChecks[i].setBounds( baseX + checkW2 * i, baseY, checkW2, rowH );
		}
		y += ( rowH + rowGap );
		baseY += ( rowH + rowGap );
		rangeOccursRadio.setBounds( left, y, checkW, rowH );
		int w11 = 90;
		for ( int i = 4; i < 7; i++ ) {
			weekdayChecks[i].setBounds( baseX + w11 * ( i - 4 ), baseY, w11, rowH );
		}
		// second part
		left += 20;
		// The add and subtract of 20 cancel, so the time rows still start at the outer left. On
		// Windows, y becomes 75 + 38 = 113.
		y = y + ( rowH + 4 * rowGap - 2 );
		left -= 20;
		w3 = GuiUtil.isWindows() ? 80 : 90;
		specificTimeRadio.setBounds( left, y, w3, rowH );
		startTimeSpin.setBounds( left + w3, y, w3, rowH );
		y = y + ( rowH + rowGap + 2 );
		w1 = 100; // repeatRadio
		w2 = 40; // hoursSpin
		repeatRadio.setBounds( left, y, w1, rowH );
		hoursSpin.setBounds( left + w1, y, w2, rowH );
		unitLabel.setBounds( left + w1 + 2 * w2 + 50, y, 70, rowH );
		atMinSpin.setBounds( left + w1 + 3 * w2 + 80, y, w2, rowH );
		// minutesSpin gets the same bounds as hoursSpin. The unit handlers in itemStateChanged
		// show one and hide the other. The unit combo sits just right of both, at left + 140.
		unitCombo.setBounds( left + w1 + w2, y, w2 + 30, rowH );
		minutesSpin.setBounds( left + w1, y, w2, rowH );
		// From the range row down, widgets are indented 20 pixels. nextTimeLabel undoes this with
		// left - 20.
		left += 20;
		y = y + ( rowH + rowGap + 2 );
		w1 = GuiUtil.isWindows() ? 80 : 90;
		int w12 = 20;
		w2 = 60;
		rangeCheck.setBounds( left, y, w1 - 10, rowH );
		startingAtLabel.setBounds( left + w1, y, w2, rowH );
		endingAtLabel.setBounds( left + 2 * w1 + w2 + w12, y, w2, rowH );
		rangeStartSpin.setBounds( left + w1 + w2, y, w1, rowH );
		rangeEndSpin.setBounds( left + 2 * w1 + w12 + 2 * w2, y, w1, rowH );
		// bounds
		y = y + ( rowH + 4 * rowGap + 10 );
		w1 = GuiUtil.isWindows() ? 80 : 90; // afterCheck, afterField,afterTimeSpin
		w2 = 80; // afterPickButton
		afterCheck.setBounds( left, y, w1, rowH );
		afterField.setBounds( left + w1, y, w1, rowH );
		afterPickButton.setBounds( left + w1 + w1, y, w2, rowH );
		afterTimeSpin.setBounds( left + 2 * w1 + w2 + 10, y, w1, rowH );
		y = y + ( rowH + rowGap );
		w1 = GuiUtil.isWindows() ? 80 : 90; // beforeCheck, beforeField,beforeTimeSpin
		w2 = 80; // beforePickButton
		beforeCheck.setBounds( left, y, w1, rowH );
		beforeField.setBounds( left + w1, y, w1, rowH );
		beforePickButton.setBounds( left + w1 + w1, y, w2, rowH );
		beforeTimeSpin.setBounds( left + 2 * w1 + w2 + 10, y, w1, rowH );
		y = y + ( rowH + rowGap + 10 );
		// next time
		nextTimeLabel.setBounds( left - 20, y, panelWidth - 50, rowH );
		// initCompnents copies the schedule into the widgets, then setSchedule copies the widgets
		// back into the schedule. The label therefore shows the next time of the schedule as the
		// form now represents it.
		initCompnents( );
		setSchedule( );
		nextTimeLabel.setText( nextTimePrefix
				+ CSGuiUtil.toDateTimeString( schedule.getNextTime( ), timeZoneId ) );
		initializing = false;
	}
	/**
	 * Adds the widgets to their containers, fills the combos, then copies the schedule into the
	 * form. It loads the day pattern by getDaysId, then the time-of-day mode, then the after and
	 * before limits. Selecting buttons here fires itemStateChanged, which toggles panels and
	 * refreshes the label; it does not call setSchedule while initializing is true.
	 */
	public void initCompnents( ) {
		hourlyPanel.add( everyDaysRadio );
		hourlyPanel.add( weekdaysOnlyRadio );
		hourlyPanel.add( daysSpin );
		hourlyPanel.add( hoursLabel );
		minutesPanel.add( minutesLabel );
		minutesPanel.add( weeksSpin );
		minutesPanel.add( minutesSuffixLabel );
		timePanel.add( dayOfMonthRadio );
		timePanel.add( ordinalRadio );
		timePanel.add( dayOfMonthSpin );
		timePanel.add( monthSpin );
		timePanel.add( weekCombo );
		timePanel.add( weekdayCombo );
		timePanel.add( monthSpin2 );
		timePanel.add( dayLabel );
		timePanel.add( dayLabelRight );
		timePanel.add( hourLabel );
		timePanel.add( minuteLabel );
		for ( int i = 0; i < 5; i++ )
			weekCombo.addItem( WHICH_WEEK[i] );
		for ( int i = 0; i < 7; i++ )
			weekdayCombo.addItem( WEEK_DAYS[i] );
		// Index 6 is the last WEEK_DAYS entry. It stays selected unless an ordinal weekday is
		// loaded below.
		weekdayCombo.setSelectedIndex( 6 );
		for ( int i = 0; i < 7; i++ )
			minutesPanel.add( weekdayChecks[i] );
		// Top-level widgets go on this panel before the three sub-panels are added.
		addDefault( );
		add( hourlyPanel );
		add( minutesPanel );
		add( timePanel );
		// Id 0 loads the hourly panel with its every-N or weekdays-only choice. Id 1 loads the
		// minutes panel with the weeks spin and the weekday checkboxes. Id 2 loads the time panel
		// with either a day number or an ordinal weekday, plus a month spin. Any other id selects
		// nothing here, so the declared radio defaults remain.
		switch ( schedule.getDaysId( ) ) {
			case 0:
				dayOccursRadio.setSelected( true );
				minutesPanel.setVisible( false );
				timePanel.setVisible( false );
				hourlyPanel.setVisible( true );
				hourlyPanel.repaint( );
				everyDaysRadio.setSelected( true );
				// Both hourly radios are in everyGroup, so selecting weekdaysOnlyRadio clears
				// everyDaysRadio. daysSpin is still loaded from getDay, so switching back shows
				// the stored count.
				if ( schedule.isWeekday( ) ) {
					weekdaysOnlyRadio.setSelected( true );
					daysSpin.setEnabled( false );
				} else {
					everyDaysRadio.setSelected( true );
					daysSpin.setEnabled( true );
				}
				daysSpin.setValue( schedule.getDay( ) );
				break;
			case 1:
				minuteOccursRadio.setSelected( true );
				timePanel.setVisible( false );
				hourlyPanel.setVisible( false );
				minutesPanel.setVisible( true );
				minutesPanel.repaint( );
				weeksSpin.setValue( schedule.getWeek( ) );
				// getWeekdays must return at least seven entries, one per checkbox, in WEEK_DAYS
				// order.
				boolean[] weekdays = schedule.getWeekdays( );
				for ( int i = 0; i < weekdayChecks.length; i++ )
					weekdayChecks[i].setSelected( weekdays[i] );
				weeksSpin.setValue( schedule.getWeek( ) );
				break;
			case 2:
				rangeOccursRadio.setSelected( true );
				hourlyPanel.setVisible( false );
				minutesPanel.setVisible( false );
				timePanel.setVisible( true );
				timePanel.repaint( );
				if ( schedule.isDay( ) ) {
					dayOfMonthRadio.setSelected( true );
					dayOfMonthSpin.setValue( schedule.getDay( ) );
					monthSpin.setValue( schedule.getMonth( ) );
					weekCombo.setEnabled( false );
					weekdayCombo.setEnabled( false );
					monthSpin2.setEnabled( false );
				} else {
					ordinalRadio.setSelected( true );
					// Week is stored as the 0-based combo index and weekday as 1-based, hence the
					// - 1. A stored weekday of 7 selects index 6.
					weekCombo.setSelectedIndex( schedule.getWeek( ) );
					weekdayCombo.setSelectedIndex( schedule.getWeekday( ) - 1 );
					monthSpin2.setValue( schedule.getMonth( ) );
					dayOfMonthSpin.setEnabled( false );
					monthSpin.setEnabled( false );
				}
				break;
		}
		repeatRadio.setEnabled( true );
		// hours/minutes/startTime
		specificTimeRadio.setEnabled( true );
		// Hourly and minutely schedules select repeat mode; any other schedule selects a single
		// start time. In repeat mode the range spins are enabled only when isBetween is true.
		if ( schedule.isHourly( ) || schedule.isMinutely( ) ) {
			startTimeSpin.setEnabled( false );
			repeatRadio.setSelected( true );
			unitCombo.setEnabled( true );
			rangeCheck.setEnabled( true );
			rangeStartSpin.setEnabled( schedule.isBetween( ) );
			rangeEndSpin.setEnabled( schedule.isBetween( ) );
			// Unit index 1 is UNITS[1], the hours entry that setSchedule checks for. The minutes
			// spin is disabled because it shares the hours spin's slot.
			if ( schedule.isHourly( ) ) {
				hoursSpin.setValue( schedule.getHours( ) );
				unitLabel.setVisible( true );
				hoursSpin.setVisible( true );
				atMinSpin.setVisible( true );
				minutesSpin.setEnabled( false );
				atMinSpin.setValue( schedule.getAtMin( ) );
				hoursSpin.setEnabled( true );
				atMinSpin.setEnabled( true );
				unitCombo.setSelectedIndex( 1 );
			} else {
				minutesSpin.setValue( schedule.getMinutes( ) );
				minutesSpin.setVisible( true );
				minutesSpin.setEnabled( true );
				unitLabel.setVisible( false );
				hoursSpin.setEnabled( false );
				atMinSpin.setEnabled( false );
				unitCombo.setSelectedIndex( 0 );
			}
			rangeCheck.setSelected( schedule.isBetween( ) );
			if ( schedule.isBetween( ) ) {
				// The schedule's hour, minute and PM fields hold the range start in repeat mode
				// and the single start time otherwise. Without a range, the start spin falls back
				// to 9, 0, AM.
				rangeStartSpin.setTime( schedule.getHour( ), schedule.getMin( ),
						schedule.isPM( ) );
			} else {
				rangeStartSpin.setTime( 9, 0, false );
			}
			// The range end is loaded from the second set of hour fields even when no range is
			// set.
			rangeEndSpin.setTime( schedule.getHour2( ), schedule.getMin2( ),
					schedule.isPM2( ) );
		} else {
			specificTimeRadio.setSelected( true );
			startTimeSpin.setTime( schedule.getHour( ), schedule.getMin( ),
					schedule.isPM( ) );
			startTimeSpin.setEnabled( true );
			hoursSpin.setEnabled( false );
			atMinSpin.setEnabled( false );
			unitLabel.setVisible( false );
			unitCombo.setEnabled( false );
			minutesSpin.setEnabled( false );
			rangeCheck.setEnabled( false );
			rangeStartSpin.setEnabled( false );
			rangeEndSpin.setEnabled( false );
		}
		// boundedPanel - Bounds
		// after/beforeField/beforeTimeSpin/afterTimeSpin
		afterField.setEnabled( schedule.isAfter( ) );
		afterTimeSpin.setEnabled( schedule.isAfter( ) );
		afterPickButton.setEnabled( schedule.isAfter( ) );
		afterCheck.setSelected( schedule.isAfter( ) );
		// Without an after limit the calendar keeps the current time in the zone, so the field and
		// spin show the current date and time.
		GregorianCalendar calendar = new GregorianCalendar( TimeZone
				.getTimeZone( timeZoneId ) );
		// Schedule months are 1-based and Calendar months are 0-based, hence the - 1.
		if ( schedule.isAfter( ) )
			calendar.set( schedule.getAfterYear( ), schedule.getAfterMonth( ) - 1,
					schedule.getAfterDay( ), schedule.getAfterHour( ),
					schedule.getAfterMinute( ), 0 );
		// A date-only format in the schedule's zone. The time of day is carried separately by
		// afterTimeSpin, and setSchedule parses this text with the same kind of format.
		DateFormat dateInstance = DateFormat.getDateInstance( );
		dateInstance.setTimeZone( TimeZone.getTimeZone( timeZoneId ) );
		afterField.setText( dateInstance.format( calendar.getTime( ) ) );
		// Calendar.HOUR gives 0 to 11 and AM_PM is 1 for PM. For example, 14:05 loads as hour 2,
		// minute 5, PM.
		afterTimeSpin.setTime( calendar.get( Calendar.HOUR ), calendar
				.get( Calendar.MINUTE), calendar.get( Calendar.AM_PM ) == 1 );
		beforeField.setEnabled( schedule.isBefore( ) );
		beforeTimeSpin.setEnabled( schedule.isBefore( ) );
		beforePickButton.setEnabled( schedule.isBefore( ) );
		beforeCheck.setSelected( schedule.isBefore( ) );
		GregorianCalendar beforeCalendar = new GregorianCalendar( TimeZone
				.getTimeZone( timeZoneId ) );
		// Same steps as the after limit, reading the cease fields.
		if ( schedule.isBefore( ) )
			beforeCalendar.set( schedule.getCeaseYear( ), schedule.getCeaseMonth( ) - 1,
					schedule.getCeaseDay( ), schedule.getCeaseHour( ),
					schedule.getCeaseMinute( ), 0 );
		DateFormat beforeFormat = DateFormat.getDateInstance( );
		beforeFormat.setTimeZone( TimeZone.getTimeZone( timeZoneId ) );
		beforeField.setText( beforeFormat.format( beforeCalendar.getTime( ) ) );
		beforeTimeSpin.setTime( beforeCalendar.get( Calendar.HOUR ), beforeCalendar
				.get( Calendar.MINUTE), beforeCalendar.get( Calendar.AM_PM ) == 1 );
		// Runs last so that the days spin and the two month rows are enabled to match the selected
		// radios, whatever the switch set.
		setDefaultState( );
	}
	/**
	 * Derives enablement from two radio states only. daysSpin follows everyDaysRadio. The
	 * day-of-month row and the ordinal row are enabled opposite each other, according to
	 * dayOfMonthRadio.
	 */
	public void setDefaultState( ) {
		boolean everyDaysSelected = everyDaysRadio.isSelected( );
		daysSpin.setEnabled( everyDaysSelected );
		boolean hourSelected = dayOfMonthRadio.isSelected( );
		dayOfMonthSpin.setEnabled( hourSelected );
		monthSpin.setEnabled( hourSelected );
		weekCombo.setEnabled( !hourSelected );
		weekdayCombo.setEnabled( !hourSelected );
		monthSpin2.setEnabled( !hourSelected );
	}
	/**
	 * Adds each top-level widget to this panel. Because the layout is null, each keeps the bounds
	 * init gave it.
	 */
	public void addDefault( ) {
		add( dayOccursRadio );
		add( minuteOccursRadio );
		add( rangeOccursRadio );
		add( specificTimeRadio );
		add( repeatRadio );
		add( repeatRadio2 );
		add( startTimeSpin );
		add( hoursSpin );
		add( atMinSpin );
		add( unitCombo );
		add( minutesSpin );
		add( rangeCheck );
		add( rangeStartSpin );
		add( rangeEndSpin );
		add( afterCheck );
		add( afterField );
		add( afterPickButton );
		add( afterTimeSpin );
		add( beforeCheck );
		add( beforeField );
		add( beforePickButton );
		add( beforeTimeSpin );
		add( occursLabel );
		add( unitLabel );
		add( startingAtLabel );
		add( endingAtLabel );
		add( rangeLabel );
		add( nextTimeLabel );
	}
	/**
	 * Copies the whole form into the shared schedule, the reverse of initCompnents. It writes the
	 * day pattern from the occurs radios, then the time of day, then the after and before limits.
	 * It runs after each handled change once init has finished.
	 */
	public void setSchedule( ) {
		if ( dayOccursRadio.isSelected( ) ) {
			schedule.setDaysId( 0 );
			if ( everyDaysRadio.isSelected( ) ) {
				schedule.setIsWeekday( false );
				schedule.setDay( daysSpin.getValue( ) );
			} else {
				schedule.setIsWeekday( true );
			}
		} else if ( minuteOccursRadio.isSelected( ) ) {
			schedule.setDaysId( 1 );
			schedule.setWeek( weeksSpin.getValue( ) );
			// The weekday flags are written into the array returned by getWeekdays. No setter is
			// called, so the schedule sees them only through that array.
			boolean weekdays[] = schedule.getWeekdays( );
			for ( int i = 0; i < 7; i++ )
				weekdays[i] = weekdayChecks[i].isSelected( );
		} else { /* rangeOccursRadio */
			schedule.setDaysId( 2 );
			if ( dayOfMonthRadio.isSelected( ) ) {
				schedule.setIsDay( true );
				schedule.setDay( dayOfMonthSpin.getValue( ) );
				schedule.setMonth( monthSpin.getValue( ) );
			} else {
				schedule.setIsDay( false );
				// For an ordinal weekday, week is the combo index and weekday is index + 1. The
				// last WEEK_DAYS entry is therefore stored as 7.
				schedule.setWeek( weekCombo.getSelectedIndex( ) );
				schedule.setWeekday( weekdayCombo.getSelectedIndex( ) + 1 );
				schedule.setMonth( monthSpin2.getValue( ) );
			}
		}
		// In single-time mode both repeat flags are cleared. The start time goes into the same
		// hour, minute and PM fields that a range start would use.
		if ( specificTimeRadio.isSelected( ) ) {
			schedule.setIsHourly( false );
			schedule.setIsMinutely( false );
			schedule.setIsPM( startTimeSpin.isPM( ) );
			// An AM hour of 0 is stored as 12, while a PM hour of 0 stays 0. For example, 0:30 AM
			// is written as hour 12, minute 30, PM false.
			schedule.setHour( !startTimeSpin.isPM( ) && ( startTimeSpin.getHour( ) == 0 )
					? 12
					: startTimeSpin.getHour( ) );
			schedule.setMin( startTimeSpin.getMin( ) );
		} else {
			// If neither time radio is selected, the hourly and minutely flags keep their earlier
			// values and only the range below is updated.
			if ( repeatRadio.isSelected( ) ) {
				// The unit is chosen by comparing the selected item with UNITS[1], the hours
				// entry. Anything else counts as minutes.
				if ( unitCombo.getSelectedItem( ).equals( UNITS[1] ) ) {
					// hours
					schedule.setIsHourly( true );
					schedule.setIsMinutely( false );
					schedule.setHours( hoursSpin.getValue( ) );
					schedule.setAtMin( atMinSpin.getValue( ) );
				} else {
					// minutes
					schedule.setIsMinutely( true );
					schedule.setIsHourly( false );
					schedule.setMinutes( minutesSpin.getValue( ) );
				}
			}
			// A range overwrites the start hour fields with the range start, using the same AM 0
			// to 12 rule. The second hour fields get the range end.
			if ( rangeCheck.isSelected( ) ) {
				schedule.setIsBetween( true );
				schedule.setIsPM( rangeStartSpin.isPM( ) );
				schedule.setHour( !rangeStartSpin.isPM( ) && ( rangeStartSpin.getHour( ) == 0 )
						? 12
						: rangeStartSpin.getHour( ) );
				schedule.setMin( rangeStartSpin.getMin( ) );
				schedule.setIsPM2( rangeEndSpin.isPM( ) );
				schedule
						.setHour2( !rangeEndSpin.isPM( ) && ( rangeEndSpin.getHour( ) == 0 )
								? 12
								: rangeEndSpin.getHour( ) );
				schedule.setMin2( rangeEndSpin.getMin( ) );
			} else {
				schedule.setIsBetween( false );
			}
		}
		if ( afterCheck.isSelected( ) ) {
			schedule.setIsAfter( true );
			// The date is parsed from the field's text with a date-only format in the schedule's
			// zone. A parse error is logged and shown in an error dialog, and date stays null.
			TimeZone gmt = TimeZone.getTimeZone( timeZoneId );
			DateFormat dateInstance = DateFormat.getDateInstance( );
			Date date = null;
			dateInstance.setTimeZone( gmt );
			try {
				date = dateInstance.parse( afterField.getText( ) );
			} catch ( ParseException ex ) {
				JDebug.WARNING( ex );
				JOptionPane.showMessageDialog( GuiUtil.getFrame( this ), ex, "Error",
						JOptionPane.ERROR_MESSAGE );
			}
			// The parsed date, which is midnight in the zone, supplies year, month and day;
			// afterTimeSpin supplies hour of day and minute. For example, a spin time of 14 and 30
			// gives an after limit at 14:30 on that date.
			GregorianCalendar calendar = new GregorianCalendar( gmt );
			calendar.setTime( date );
			calendar.set( calendar.get( Calendar.YEAR), calendar.get( Calendar.MONTH ),
					calendar.get( Calendar.DATE ), afterTimeSpin.getHourOfDay( ),
					afterTimeSpin.getMin( ) );
			schedule.setAfterYear( calendar.get( Calendar.YEAR ) );
			// Calendar months are 0-based and the schedule stores them 1-based.
			schedule.setAfterMonth( calendar.get( Calendar.MONTH ) + 1 );
			schedule.setAfterDay( calendar.get( Calendar.DATE ) );
			schedule.setAfterHour( calendar.get( Calendar.HOUR_OF_DAY) );
			schedule.setAfterMinute( calendar.get( Calendar.MINUTE ) );
		} else {
			schedule.setIsAfter( false );
		}
		// The before limit follows the same steps as the after limit and writes the cease fields.
		if ( beforeCheck.isSelected( ) ) {
			schedule.setIsBefore( true );
			TimeZone gmt = TimeZone.getTimeZone( timeZoneId );
			DateFormat dateInstance = DateFormat.getDateInstance( );
			Date date = null;
			dateInstance.setTimeZone( gmt );
			try {
				date = dateInstance.parse( beforeField.getText( ) );
			} catch ( ParseException ex ) {
				JDebug.WARNING( ex );
				JOptionPane.showMessageDialog( GuiUtil.getFrame( this ), ex, "Error",
						JOptionPane.ERROR_MESSAGE );
			}
			GregorianCalendar calendar = new GregorianCalendar( gmt );
			calendar.setTime( date );
			calendar.set( calendar.get( Calendar.YEAR), calendar.get( Calendar.MONTH ),
					calendar.get( Calendar.DATE ), beforeTimeSpin.getHourOfDay( ),
					beforeTimeSpin.getMin( ) );
			schedule.setCeaseYear( calendar.get( Calendar.YEAR ) );
			schedule.setCeaseMonth( calendar.get( Calendar.MONTH ) + 1 );
			schedule.setCeaseDay( calendar.get( Calendar.DATE ) );
			schedule.setCeaseHour( calendar.get( Calendar.HOUR_OF_DAY) );
			schedule.setCeaseMinute( calendar.get( Calendar.MINUTE ) );
		} else {
			schedule.setIsBefore( false );
		}
	}
	/**
	 * Draws an etched frame around each of the three groups, with a gap in the top edge for the
	 * group title. Each frame extends half the padding beyond its rectangle. On Windows the occurs
	 * frame's corner is at x 25 - 10 = 15 and y 21 - 10 = 11.
	 */
	public void paintComponent( Graphics g ) {
		super.paintComponent( g );
		int y, x;
		int w;
		{
			x = occursBounds.x - leftPad / 2;
			y = occursBounds.y - topPad / 2;
			// The title width decides where the top edge resumes after the gap. The first segment
			// runs from x to the rectangle's x; the second starts at x + w.
			w = g.getFontMetrics( ).stringWidth( "  Occurs " );
			GuiUtil.draw3DLine( x, y, occursBounds.x - x, true, true, g );
			GuiUtil.draw3DLine( occursBounds.x + w, y, occursBounds.width + leftPad
					- occursBounds.x + x - w, true, true, g );
			GuiUtil.draw3DLine( x, y + 1, occursBounds.height + topPad, false, true, g );
			GuiUtil.draw3DLine( x + occursBounds.width + leftPad + 1, y, occursBounds.height
					+ topPad, false, true, g );
			GuiUtil.draw3DLine( x, y + occursBounds.height + topPad, occursBounds.width
					+ leftPad, true, true, g );
			// Draws a short bright line just below the bottom-right corner. The colour is reset to
			// black before the title is drawn.
			g.setColor( GuiUtil.BRIGHT_BACKGROUND );
			g.drawLine( x + occursBounds.width + leftPad, y + occursBounds.height + topPad
					+ 1, x + occursBounds.width + leftPad + 2, y + occursBounds.height
					+ topPad + 1 );
			g.setColor( Color.black );
			// inset - 2 gives the same title y as the other groups' bounds.y - topPad + 2. That is
			// 3 on Windows (21 - 20 + 2) and 0 elsewhere (18 - 20 + 2).
			GuiUtil.drawString( "  Occurs ", occursBounds.x, inset - 2, w, topPad, true, g );
			GuiUtil.draw3DLine( x + 80, y + 5, occursBounds.height + topPad - 10, false,
					true, g );
		}
		{
			x = dailyBounds.x - leftPad / 2;
			y = dailyBounds.y - topPad / 2;
			w = g.getFontMetrics( ).stringWidth( "  Daily Frequency " );
			GuiUtil.draw3DLine( x, y, dailyBounds.x - x, true, true, g );
			GuiUtil.draw3DLine( dailyBounds.x + w, y, dailyBounds.width + leftPad
					- dailyBounds.x + x - w, true, true, g );
			GuiUtil.draw3DLine( x, y + 1, dailyBounds.height + topPad, false, true, g );
			GuiUtil.draw3DLine( x + dailyBounds.width + leftPad + 1, y, dailyBounds.height
					+ topPad, false, true, g );
			GuiUtil.draw3DLine( x, y + dailyBounds.height + topPad, dailyBounds.width
					+ leftPad, true, true, g );
			g.setColor( GuiUtil.BRIGHT_BACKGROUND );
			g.drawLine( x + dailyBounds.width + leftPad, y + dailyBounds.height + topPad
					+ 1, x + dailyBounds.width + leftPad + 2, y + dailyBounds.height
					+ topPad + 1 );
			g.setColor( Color.black );
			GuiUtil.drawString( "  Daily Frequency ", dailyBounds.x, dailyBounds.y
					- topPad + 2, w, topPad, true, g );
		}
		{
			x = durationBounds.x - leftPad / 2;
			y = durationBounds.y - topPad / 2;
			w = g.getFontMetrics( ).stringWidth( "  Duration " );
			GuiUtil.draw3DLine( x, y, durationBounds.x - x, true, true, g );
			// All three rectangles use the same width expression, so dailyBounds.width equals
			// durationBounds.width here.
			GuiUtil.draw3DLine( durationBounds.x + w, y, dailyBounds.width + leftPad
					- durationBounds.x + x - w, true, true, g );
			GuiUtil.draw3DLine( x, y + 1, durationBounds.height + topPad, false, true, g );
			GuiUtil.draw3DLine( x + durationBounds.width + leftPad + 1, y,
					durationBounds.height + topPad, false, true, g );
			GuiUtil.draw3DLine( x, y + durationBounds.height + topPad,
					durationBounds.width + leftPad, true, true, g );
			g.setColor( GuiUtil.BRIGHT_BACKGROUND );
			g.drawLine( x + durationBounds.width + leftPad, y + durationBounds.height
					+ topPad + 1, x + durationBounds.width + leftPad + 2, y
					+ durationBounds.height + topPad + 1 );
			g.setColor( Color.black );
			GuiUtil.drawString( "  Duration ", durationBounds.x, durationBounds.y
					- topPad + 2, w, topPad, true, g );
		}
	}
	/**
	 * Handles the two pick buttons. The field's date is parsed and handed to a SelectDatePanel
	 * inside a modal Dialog. After the dialog closes, the field is rewritten and the schedule and
	 * label are refreshed.
	 */
	public void actionPerformed( ActionEvent ae ) {
		Object source = ae.getSource( );
		if ( source == afterPickButton ) {
			TimeZone gmt = TimeZone.getTimeZone( timeZoneId );
			DateFormat dateInstance = DateFormat.getDateInstance( );
			Date date = null;
			dateInstance.setTimeZone( gmt );
			try {
				date = dateInstance.parse( afterField.getText( ) );
			} catch ( ParseException ex ) {
				JDebug.WARNING( ex );
				JOptionPane.showMessageDialog( GuiUtil.getFrame( this ), ex, "Error",
						JOptionPane.ERROR_MESSAGE );
			}
			// The dialog panel receives this calendar object, and the field is rewritten below
			// from the same object. Whatever date it holds when the dialog closes becomes the
			// field text.
			GregorianCalendar calendar = new GregorianCalendar( gmt );
			calendar.setTime( date );
			Dialog dialog = new Dialog( GuiUtil.getFrame( this ), "Select Date" );
			SelectDatePanel selectDatePanel = new SelectDatePanel( dialog, calendar );
			dialog.setLayout( null );
			// Because the dialog is modal, show blocks until it is closed. The lines after it run
			// only once the dialog is gone.
			dialog.setModal( true );
			dialog.setBounds( 0, 0, selectDatePanel.getBounds( ).width, selectDatePanel
					.getBounds( ).height );
			dialog.setResizable( false );
			dialog.add( selectDatePanel );
			dialog.addWindowListener( selectDatePanel );
			dialog.show( );
			afterField.setText( dateInstance.format( calendar.getTime( ) ) );
			// setSchedule parses the rewritten text again and combines it with the time spin's
			// hour and minute.
			setSchedule( );
			nextTimeLabel.setText( nextTimePrefix
					+ CSGuiUtil.toDateTimeString( schedule.getNextTime( ), timeZoneId ) );
		}
		// Same flow for the before limit, using the before field and spin.
		if ( source == beforePickButton ) {
			TimeZone gmt = TimeZone.getTimeZone( timeZoneId );
			DateFormat dateInstance = DateFormat.getDateInstance( );
			Date date = null;
			dateInstance.setTimeZone( gmt );
			try {
				date = dateInstance.parse( beforeField.getText( ) );
			} catch ( ParseException ex ) {
				JDebug.WARNING( ex );
				JOptionPane.showMessageDialog( GuiUtil.getFrame( this ), ex, "Error",
						JOptionPane.ERROR_MESSAGE );
			}
			GregorianCalendar calendar = new GregorianCalendar( gmt );
			calendar.setTime( date );
			Dialog dialog = new Dialog( GuiUtil.getFrame( this ), "Select Date" );
			SelectDatePanel selectDatePanel = new SelectDatePanel( dialog, calendar );
			dialog.setLayout( null );
			dialog.setModal( true );
			dialog.setBounds( 0, 0, selectDatePanel.getBounds( ).width, selectDatePanel
					.getBounds( ).height );
			dialog.setResizable( false );
			dialog.add( selectDatePanel );
			dialog.addWindowListener( selectDatePanel );
			dialog.show( );
			beforeField.setText( dateInstance.format( calendar.getTime( ) ) );
			setSchedule( );
			nextTimeLabel.setText( nextTimePrefix
					+ CSGuiUtil.toDateTimeString( schedule.getNextTime( ), timeZoneId ) );
		}
	}
	
	/**
	 * Updates visibility and enablement for the widget that changed, applies the weekday default,
	 * then writes the form into the schedule and refreshes the label. Item events arrive for
	 * deselection as well as selection. The occurs branches act on both kinds, while the time-mode
	 * branches act only when their radio is selected.
	 */
	public void itemStateChanged( ItemEvent ie ) {
		Object source = ie.getSource( );
		if ( source == dayOccursRadio ) {
			minutesPanel.setVisible( false );
			timePanel.setVisible( false );
			hourlyPanel.setVisible( true );
			hourlyPanel.invalidate( );
		} else if ( source == minuteOccursRadio ) {
			timePanel.setVisible( false );
			hourlyPanel.setVisible( false );
			minutesPanel.setVisible( true );
			minutesPanel.invalidate( );
		} else if ( source == rangeOccursRadio ) {
			hourlyPanel.setVisible( false );
			minutesPanel.setVisible( false );
			timePanel.setVisible( true );
			timePanel.invalidate( );
		} else if ( source == everyDaysRadio ) {
			daysSpin.setEnabled( true );
		} else if ( source == weekdaysOnlyRadio ) {
			daysSpin.setEnabled( false );
		} else if ( source == dayOfMonthRadio ) {
			dayOfMonthSpin.setEnabled( true );
			monthSpin.setEnabled( true );
			weekCombo.setEnabled( false );
			weekdayCombo.setEnabled( false );
			monthSpin2.setEnabled( false );
		} else if ( source == ordinalRadio ) {
			weekCombo.setEnabled( true );
			weekdayCombo.setEnabled( true );
			monthSpin2.setEnabled( true );
			dayOfMonthSpin.setEnabled( false );
			monthSpin.setEnabled( false );
		} else if ( source == specificTimeRadio ) {
			// Single-time mode enables only the start time spin and disables every repeat and
			// range control.
			if ( specificTimeRadio.isSelected( ) ) {
				startTimeSpin.setEnabled( specificTimeRadio.isSelected( ) );
				hoursSpin.setEnabled( !specificTimeRadio.isSelected( ) );
				atMinSpin.setEnabled( !specificTimeRadio.isSelected( ) );
				minutesSpin.setEnabled( !specificTimeRadio.isSelected( ) );
				unitCombo.setEnabled( !specificTimeRadio.isSelected( ) );
				rangeCheck.setEnabled( !specificTimeRadio.isSelected( ) );
				rangeStartSpin.setEnabled( !specificTimeRadio.isSelected( ) );
				rangeEndSpin.setEnabled( !specificTimeRadio.isSelected( ) );
			}
		} else if ( source == repeatRadio ) {
			// Repeat mode re-enables the unit combo and the range checkbox, and enables the range
			// spins only if the checkbox is ticked. It then shows either the hours pair with its
			// label or the minutes spin, according to the current unit.
			if ( repeatRadio.isSelected( ) ) {
				startTimeSpin.setEnabled( !repeatRadio.isSelected( ) );
				unitCombo.setEnabled( repeatRadio.isSelected( ) );
				rangeCheck.setEnabled( repeatRadio.isSelected( ) );
				rangeStartSpin.setEnabled( rangeCheck.isSelected( ) );
				rangeEndSpin.setEnabled( rangeCheck.isSelected( ) );
				if ( unitCombo.getSelectedItem( ).equals( UNITS[1] ) ) {
					hoursSpin.setVisible( true );
					atMinSpin.setVisible( true );
					unitLabel.setVisible( true );
					minutesSpin.setVisible( false );
					hoursSpin.setEnabled( repeatRadio.isSelected( ) );
					atMinSpin.setEnabled( repeatRadio.isSelected( ) );
				} else {
					hoursSpin.setVisible( false );
					atMinSpin.setVisible( false );
					unitLabel.setVisible( false );
					minutesSpin.setVisible( true );
					minutesSpin.setEnabled( repeatRadio.isSelected( ) );
				}
			}
		} else if ( source == unitCombo ) {
			// Switching units swaps which spin is visible in the shared slot. The newly shown
			// spins are enabled only while repeat mode is selected.
			if ( unitCombo.getSelectedItem( ).equals( UNITS[1] ) ) {
				minutesSpin.setVisible( false );
				hoursSpin.setVisible( true );
				atMinSpin.setVisible( true );
				hoursSpin.setEnabled( repeatRadio.isSelected( ) );
				atMinSpin.setEnabled( repeatRadio.isSelected( ) );
				minutesSpin.setEnabled( false );
				unitLabel.setVisible( true );
			} else {
				unitLabel.setVisible( false );
				minutesSpin.setVisible( true );
				hoursSpin.setVisible( false );
				atMinSpin.setVisible( false );
				hoursSpin.setEnabled( false );
				atMinSpin.setEnabled( false );
				minutesSpin.setEnabled( repeatRadio.isSelected( ) );
			}
		} else if ( source == rangeCheck ) {
			rangeStartSpin.setEnabled( rangeCheck.isSelected( ) );
			rangeEndSpin.setEnabled( rangeCheck.isSelected( ) );
		} else if ( source == afterCheck ) {
			afterField.setEnabled( afterCheck.isSelected( ) );
			afterTimeSpin.setEnabled( afterCheck.isSelected( ) );
			afterPickButton.setEnabled( afterCheck.isSelected( ) );
		} else if ( source == beforeCheck ) {
			beforeField.setEnabled( beforeCheck.isSelected( ) );
			beforeTimeSpin.setEnabled( beforeCheck.isSelected( ) );
			beforePickButton.setEnabled( beforeCheck.isSelected( ) );
		}
		// keep at least one weekday checked; default to today
		if ( minuteOccursRadio.isSelected( ) ) {
			// The loop stops at the first checked box, leaving i below 7; if none is checked, i
			// ends at 7. weekDay is set when the event came from one of the checkboxes. Today's
			// box is ticked only when none is checked and the event came from another widget, such
			// as the occurs radio.
			int i = 0;
			int weekDay = 0;
			for ( i = 0; i < 7; i++ )
				if ( weekdayChecks[i].isSelected( ) )
					break;
				else if ( source == weekdayChecks[i] )
					weekDay = 1;
			if ( i >= 7 && weekDay == 0 ) {
				GregorianCalendar calendar = ( timeZoneId == null ) ? new GregorianCalendar( )
						: new GregorianCalendar( TimeZone.getTimeZone( timeZoneId ) );
				// DAY_OF_WEEK runs from 1 to 7, so subtracting one gives the checkbox index. Today
				// is taken in timeZoneId when one is set. Ticking the box fires this handler
				// again, which then finds a checked box and leaves the loop early.
				weekdayChecks[calendar.get( Calendar.DAY_OF_WEEK) - 1]
						.setSelected( true );
				weekdayChecks[calendar.get( Calendar.DAY_OF_WEEK) - 1].repaint( );
			}
		}
		// Skipped while init is loading the schedule, so partly loaded widgets are not written
		// back. The label is refreshed either way.
		if ( !initializing )
			setSchedule( );
		nextTimeLabel.setText( nextTimePrefix
				+ CSGuiUtil.toDateTimeString( schedule.getNextTime( ), timeZoneId ) );
	}
	/**
	 * Callback for every spin registered in init. The source is ignored and the whole form is
	 * written to the schedule, so one handler serves all spins.
	 */
	public void changed( Object source ) {
		setSchedule( );
		nextTimeLabel.setText( nextTimePrefix
				+ CSGuiUtil.toDateTimeString( schedule.getNextTime( ), timeZoneId ) );
	}
	public Schedule getSchedule( ) {
		return schedule;
	}
	/**
	 * Changes the zone both here and in the schedule, then recomputes through changed so the
	 * next-time label uses the new zone. The after and before fields keep the text they already
	 * show.
	 */
	public void setTimeZone( String tz ) {
		this.timeZoneId = tz;
		schedule.setTimeZone( tz );
		changed( this );
		this.repaint( );
	}
	/**
	 * Prefix for the next-time label. Each refresh rebuilds the full text from this prefix plus
	 * the formatted next time.
	 */
	private static final String nextTimePrefix = JCliResource.getMessage( "CS_MSG_95" )
			+ ":  ";
	JLabel hoursLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_49" ) );
	JLabel minutesLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_54" ) );
	JLabel minutesSuffixLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_55" )
			+ ":" );
	JLabel occursLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_76" ) );
	JLabel rangeLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_153" ) );
	JLabel startingAtLabel = new JLabel( "  Starting at:" );
	JLabel endingAtLabel = new JLabel( "  Ending at:" );
	JLabel dayLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_65" ) );
	JLabel dayLabelRight = new JLabel( " " + JCliResource.getMessage( "CS_MSG_65" ),
			GuiUtil.isWindows( ) ? JLabel.CENTER : JLabel.LEFT );
	JLabel hourLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_72" ) );
	JLabel minuteLabel = new JLabel( " " + JCliResource.getMessage( "CS_MSG_72" ) );
	/**
	 * Its text is set at the end of init and after each handled change.
	 */
	JLabel nextTimeLabel = new JLabel( "", JLabel.LEFT );
	JLabel unitLabel = new JLabel( JCliResource.getMessage( "CS_MSG_77" ) + " ",
			JLabel.LEFT );
	/**
	 * occursGroup chooses the day pattern and therefore the visible sub-panel. everyGroup,
	 * timeGroup and ordinalGroup each keep a single choice within their section.
	 */
	ButtonGroup occursGroup = new ButtonGroup( );
	JRadioButton dayOccursRadio = new JRadioButton( JCliResource.getMessage( "CS_MSG_50" ),
			true );
	JRadioButton minuteOccursRadio = new JRadioButton( JCliResource
			.getMessage( "CS_MSG_53" ), false );
	JRadioButton rangeOccursRadio = new JRadioButton( JCliResource
			.getMessage( "CS_MSG_63" ), false );
	ButtonGroup everyGroup = new ButtonGroup( );
	JRadioButton everyDaysRadio = new JRadioButton( JCliResource.getMessage( "CS_MSG_51" ),
			true );
	JRadioButton weekdaysOnlyRadio = new JRadioButton( JCliResource
			.getMessage( "CS_MSG_52" ), false );
	ButtonGroup timeGroup = new ButtonGroup( );
	JRadioButton specificTimeRadio = new JRadioButton( JCliResource
			.getMessage( "CS_MSG_74" ), true );
	JRadioButton repeatRadio = new JRadioButton( JCliResource.getMessage( "CS_MSG_75" ),
			false );
	JRadioButton repeatRadio2 = new JRadioButton( JCliResource.getMessage( "CS_MSG_75" ),
			false );
	ButtonGroup ordinalGroup = new ButtonGroup( );
	JRadioButton dayOfMonthRadio = new JRadioButton( JCliResource.getMessage( "CS_MSG_64" ),
			true );
	JRadioButton ordinalRadio = new JRadioButton( JCliResource.getMessage( "CS_MSG_66" ),
			false );
	SIntSpin dayOfMonthSpin = new SIntSpin( 1, 31, true );
	SIntSpin daysSpin = new SIntSpin( 1, 999, false );
	SIntSpin weeksSpin = new SIntSpin( 1, 99, false );
	SIntSpin monthSpin = new SIntSpin( 1, 6, false );
	SIntSpin monthSpin2 = new SIntSpin( 1, 6, false );
	/**
	 * The time spins provide getHour, getMin, isPM and setTime, which setSchedule and
	 * initCompnents use to move 12-hour times to and from the schedule.
	 */
	STimeSpin startTimeSpin = new STimeSpin( 12, 0, false );
	SIntSpin hoursSpin = new SIntSpin( 1, 99, false );
	SIntSpin atMinSpin = new SIntSpin( 0, 59, true );
	/**
	 * Index 0 is minutes and index 1 is hours. setSchedule and itemStateChanged compare the
	 * selection with UNITS[1], and initCompnents selects by index, so the order must stay.
	 */
	String[] UNITS = {"Minute(s)", "Hour(s)"};
	JComboBox unitCombo = new JComboBox( UNITS );
	SIntSpin minutesSpin = new SIntSpin( 1, 999, false );
	/**
	 * Starts at 9, 0, false, the same values initCompnents passes to setTime when the schedule has
	 * no range.
	 */
	STimeSpin rangeStartSpin = new STimeSpin( 9, 0, false );
	STimeSpin rangeEndSpin = new STimeSpin( 5, 0, true );
	STimeSpin afterTimeSpin = new STimeSpin( 0, 0, false );
	STimeSpin beforeTimeSpin = new STimeSpin( 0, 0, false );
	JCheckBox rangeCheck = new JCheckBox( JCliResource.getMessage( "CS_MSG_78" ), false );
	JCheckBox afterCheck = new JCheckBox( JCliResource.getMessage( "CS_MSG_160" ), false );
	JTextField afterField = new JTextField( );
	JRButton afterPickButton = new JRButton( JCliResource.getMessage( "CS_MSG_161" ) );
	JCheckBox beforeCheck = new JCheckBox( JCliResource.getMessage( "CS_MSG_183" ), false );
	JTextField beforeField = new JTextField( );
	JRButton beforePickButton = new JRButton( JCliResource.getMessage( "CS_MSG_161" ) );
	/**
	 * Filled in init. Indexes follow WEEK_DAYS and the schedule's weekday array.
	 */
	JCheckBox[] weekdayChecks = new JCheckBox[7];
	JComboBox weekCombo = new JComboBox( );
	JComboBox weekdayCombo = new JComboBox( );
	/**
	 * The three overlapping sub-panels for day patterns 0, 1 and 2. Each gets a null layout in
	 * init.
	 */
	JPanel hourlyPanel = new JPanel( );
	JPanel minutesPanel = new JPanel( );
	JPanel timePanel = new JPanel( );
	/**
	 * Assigned only in the constructor. getSchedule returns this same object, which each handler
	 * updates through setSchedule.
	 */
	Schedule schedule = null;
	/**
	 * Defaults to CSUtil's zone and is replaced by a non-null constructor argument or by
	 * setTimeZone. It is used for formatting, parsing and picking today's weekday.
	 */
	String timeZoneId = CSUtil.getDefaultTimeZone( );
	/**
	 * True until init finishes. While it is set, itemStateChanged skips setSchedule.
	 */
	boolean initializing = true;
}
