/*
 * Combines a month combo box, a wrapping year spinner limited to 1980–2099 and an SDatePanel day
 * grid into one date picker laid out by hand. A month or year change is pushed into the date
 * panel, which adjusts its calendar and reports back through changed. That report, and any day
 * click, is forwarded to this panel's own SpinChangedListeners with this panel as sender. The date
 * panel holds the selected calendar, and year and month here mirror it.
 */
package jet.cs.ui;

import guitools.GuiUtil;
import guitools.SpinChangedListener;
import guitools.UIResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.SystemColor;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JPanel;

import jet.JCliResource;

public class SCalendarPanel extends JPanel implements ComponentListener, ItemListener, SpinChangedListener {
	private static boolean windows = GuiUtil.isWindows();
	private static Font dateFont = new Font("DateFont", Font.PLAIN, windows?11:10);
	private static Color highlightedTextColor = UIResource.getColor("Highlited Text Color");
	private static Color highlightBackgroundColor = UIResource.getColor("Background of Hightlited Text");
	private static Color inactiveTextColor = SystemColor.inactiveCaptionText;
	private static Color inactiveCaptionColor = SystemColor.inactiveCaption;
	
	protected static final int DEFAULT_WIDTH = 160;
	protected static final int DEFAULT_HEIGHT = 160;
	
	protected static final String[] MONTH_NAMES = {
	JCliResource.getDlgText("Public", "m1"),
	JCliResource.getDlgText("Public", "m2"),
	JCliResource.getDlgText("Public", "m3"),
	JCliResource.getDlgText("Public", "m4"),
	JCliResource.getDlgText("Public", "m5"),
	JCliResource.getDlgText("Public", "m6"),
	JCliResource.getDlgText("Public", "m7"),
	JCliResource.getDlgText("Public", "m8"),
	JCliResource.getDlgText("Public", "m9"),
	JCliResource.getDlgText("Public", "m10"),
	JCliResource.getDlgText("Public", "m11"),
	JCliResource.getDlgText("Public", "m12")
	};

	/**
	 * Month is zero-based, matching GregorianCalendar.MONTH and the combo index; the constructor
	 * overwrites both values.
	 */
	protected int year = 1998, month = 1;
	protected JComboBox monthCombo = new JComboBox();
	protected SIntSpin spinYear = new SIntSpin(1980,2099, true);
	protected SDatePanel datePanel = new SDatePanel();
	
	private Vector listeners = new Vector();
	
	public SCalendarPanel() {
		this(new GregorianCalendar());
	}

	public SCalendarPanel(GregorianCalendar gc) {
		year = gc.get(gc.YEAR);
		month = gc.get(gc.MONTH);
		datePanel.setGC(gc);
		initControls();
	}

	/**
	 * Loads a calendar without notifying listeners. Month is stored before the combo is moved, so
	 * the resulting item event finds m == month and does not call setMonth again, and the
	 * spinner's setValue raises no change event.
	 */
	public void setGC(GregorianCalendar gc) {
		year = gc.get(gc.YEAR);
		month = gc.get(gc.MONTH);
		datePanel.setGC(gc);
		monthCombo.setSelectedIndex(month);
		spinYear.setValue(year);
		this.repaint();
	}
	
	/**
	 * Returns the date panel's live calendar, not a copy, so changes made to it bypass this
	 * panel's year and month fields.
	 */
	public GregorianCalendar getGC() {
		return datePanel.getGC() ;
	}
	
	/**
	 * The size must be set before arrange, which reads getSize. The combo items are added before
	 * the item listener is registered, so filling the list cannot trigger setMonth.
	 */
	protected void initControls() {
		this.setLayout(null);
		this.setSize(DEFAULT_WIDTH, DEFAULT_HEIGHT);
		for(int i=0; i<MONTH_NAMES.length; i++)
			monthCombo.addItem(MONTH_NAMES[i]);
		monthCombo.setSelectedIndex(month);
		spinYear.setValue(year);			
		add(monthCombo);
		add(spinYear);
		add(datePanel);
		arrange();
		monthCombo.addItemListener(this);
		spinYear.addSpinChangedListener(this);
		datePanel.addSpinChangedListener(this);
		addComponentListener(this);
	}
	
	/**
	 * Example at 160 pixels wide: w1 = 150/2+10 = 85 and w2 = 65, so the combo spans 0–85 and the
	 * spinner 95–160. The date grid starts at y = 32 with height 160−32 = 128.
	 */
	protected void arrange() {
		Dimension dim = this.getSize();
		int x=0, y=0, h=24, margin=8, gap=10;
		int w1 = (dim.width-gap)/2+10, w2 = (dim.width-gap)/2-10;
		monthCombo.setBounds(x, y, w1, h);
		spinYear.setBounds(dim.width-w2, y, w2, h);
		datePanel.setBounds(x, y+h+margin, dim.width, dim.height-h-margin);  
	}
	
	public void itemStateChanged(ItemEvent e) {
		if(e.getSource() == monthCombo) {
			int m = monthCombo.getSelectedIndex();
			if(m != month) {
				month = m;
				datePanel.setMonth(m);	
			} 
		}
	}
	
	/**
	 * A year step calls datePanel.setYear, which, when the year really differs, calls
	 * changed(datePanel) back here and so reaches notifyChanged.
	 */
	public void changed(Object sender) {
		if(sender == spinYear) {
			year = spinYear.getValue();
			datePanel.setYear(year);	
		} else if(sender == datePanel) {
			this.notifyChanged();
		}
	}
	
	public void componentResized(ComponentEvent e) {
		arrange();
	}
	public void componentMoved(ComponentEvent e) {
	}
	public void componentShown(ComponentEvent e) {
	}
	public void componentHidden(ComponentEvent e) {
	}
	
	public int getYear() {
		return year;
	}

	public int getMonth() {
		return month;
	}
		
	public int getDate() {
		return datePanel.getDate();
	}
	
	public void setEnabled(boolean enable) {
		super.setEnabled(enable);		
		monthCombo.setEnabled(enable);
		spinYear.setEnabled(enable);
		datePanel.setEnabled(enable);
		
	}

	    public void addSpinChangedListener(SpinChangedListener l) {
			if(!listeners.contains(l)) 		
	        	listeners.addElement(l);
	    }

    public void removeSpinChangedListener(SpinChangedListener l) {
        listeners.removeElement(l);
    }

    /**
     * Listeners are called in registration order with this panel as sender. The count is read
     * once, so a listener added during the loop is not called in this pass.
     */
    protected void notifyChanged() {
		int n = listeners.size();
		for(int i=0; i<n; i++) {
			SpinChangedListener l = (SpinChangedListener)listeners.elementAt(i);
			l.changed( this );	
		}
    }
    
	public Date getDateTime() {
		GregorianCalendar gc = getGC();
		return gc.getTime();
	}

	/**
	 * gc.setTime writes into the date panel's own calendar. setGC then re-reads year, month and
	 * day from it, stores a clone in the date panel and syncs the combo and spinner.
	 */
	public void setDateTime(Date dt) {
		GregorianCalendar gc = getGC();
		gc.setTime(dt);
		this.setGC(gc);
	}
	
}
