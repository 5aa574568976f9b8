package jet.cs.ui;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.GregorianCalendar;

import javax.swing.JPanel;

/**
 * Picks a date in a dialog: the calendar it is given is set to the chosen
 * day when OK is pressed, and left as it was on Cancel.
 */
public class SelectDatePanel extends JPanel implements WindowListener, ActionListener {

	private Dialog dialog;
	private GregorianCalendar calendar;
	private SCalendarPanel calendarPanel;
	private JRButton okButton = new JRButton("OK");
	private JRButton cancelButton = new JRButton("Cancel");

	public SelectDatePanel(Dialog dialog, GregorianCalendar calendar) {
		this.dialog = dialog;
		this.calendar = calendar;
		setLayout(null);
		// The panel works on a copy, so Cancel leaves the caller's calendar as it was.
		calendarPanel = new SCalendarPanel((GregorianCalendar) calendar.clone());
		// At least 190 wide so both buttons fit: at that width OK starts at 10 and Cancel ends at
		// 175.
		int w = Math.max(calendarPanel.getWidth(), 170) + 20, h = calendarPanel.getHeight();
		calendarPanel.setLocation((w - calendarPanel.getWidth()) / 2, 5);
		add(calendarPanel);
		okButton.setBounds(w - 180, h + 15, 80, 24);
		cancelButton.setBounds(w - 95, h + 15, 80, 24);
		add(okButton);
		add(cancelButton);
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		// The dialog is sized from these bounds, its frame included.
		setBounds(0, 0, w, h + 80);
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == okButton) {
			GregorianCalendar picked = calendarPanel.getGC();
			// Only the date changes; the calendar keeps its time of day and time zone.
			calendar.set(picked.get(GregorianCalendar.YEAR), picked.get(GregorianCalendar.MONTH),
					picked.get(GregorianCalendar.DAY_OF_MONTH));
		}
		dialog.dispose();
	}

	/**
	 * Closing the window counts as Cancel.
	 */
	public void windowClosing(WindowEvent e) {
		dialog.dispose();
	}

	public void windowOpened(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowDeactivated(WindowEvent e) {
	}
}
