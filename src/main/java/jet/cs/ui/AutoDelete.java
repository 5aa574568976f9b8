/*
 * Panel for choosing whether a result is deleted automatically and when: after a number of days or
 * on a calendar date. A check box turns the feature on, and two radio buttons in one ButtonGroup
 * pick the mode. Each mode's spinners and labels are enabled only while the box is checked and
 * that mode's radio is selected. setValues loads the controls from a Hashtable of strings under
 * jrs. keys, and getValues writes the choices back under the same keys, refusing impossible dates.
 */
package jet.cs.ui;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Calendar;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

import jet.cs.CSUtil;

/**
 * Used to set Auto-delete for task or job result.
 */
public class AutoDelete extends JPanel implements ActionListener {

    JCheckBox autoDeleteCheck = new JCheckBox("Result Auto-delete", true);

    ButtonGroup group = new ButtonGroup();

    JRadioButton expireInRadio = new JRadioButton("Result Expires in", true);

    JRadioButton expireAfterRadio = new JRadioButton("Result Expires After", false);

    JLabel daysLabel = new JLabel("Days");

    /**
     * The day count runs from 1 to 9999.
     */
    SIntSpin daysSpin = new SIntSpin(1, 9999, true);

    JLabel yearLabel = new JLabel("Year:");

    JLabel monthLabel = new JLabel("Month:");

    JLabel dayLabel = new JLabel("Day:");

    /**
     * Must stay declared above yearSpin: field initializers run in textual order, and yearSpin
     * reads calendar, which would still be null if it were declared later.
     */
    Calendar calendar = Calendar.getInstance();

    /**
     * The year spinner starts at the current year. The month and day spinners range over the
     * whole year and start at today, the month adding 1 because Calendar.MONTH counts from 0.
     */
    SIntSpin yearSpin = new SIntSpin(calendar.get(Calendar.YEAR), 9999, true);

    SIntSpin monthSpin = new SIntSpin(1, 12, false);

    /**
     * The day range stays 1 to 31 whatever the month. isValidDate rejects days past the month's
     * end when the values are read back.
     */
    SIntSpin daySpin = new SIntSpin(1, 31, true);

    /**
     * AutoDelete Constructor.
     */
    public AutoDelete() {
        monthSpin.setValue(calendar.get(Calendar.MONTH) + 1);
        daySpin.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        layoutComponents();
    }

    private void layoutComponents() {
        // With a null layout, each control appears only where its setBounds places it: the days
        // row at y 35 and the date row at y 60.
        setLayout(null);

        autoDeleteCheck.setBounds(5, 5, 200, 20);

        expireInRadio.setBounds(10, 35, 130, 20);
        daysSpin.setBounds(145, 35, 60, 20);
        daysLabel.setBounds(220, 35, 40, 20);

        expireInRadio.setSelected(true);

        expireAfterRadio.setBounds(10, 60, 130, 20);
        yearLabel.setBounds(145, 60, 30, 20);
        yearSpin.setBounds(175, 60, 50, 20);
        monthLabel.setBounds(230, 60, 35, 20);
        monthSpin.setBounds(265, 60, 50, 20);
        dayLabel.setBounds(320, 60, 25, 20);
        daySpin.setBounds(345, 60, 50, 20);

        // The group keeps at most one of the two radios selected; the check box is outside the
        // group.
        group.add(expireInRadio);
        group.add(expireAfterRadio);
        autoDeleteCheck.addActionListener(this);
        expireInRadio.addActionListener(this);
        expireAfterRadio.addActionListener(this);

        // The box starts checked with days mode selected, so among the mode controls only the days
        // spinner and label start enabled.
        updateEnabledStates();

        add(autoDeleteCheck);
        add(expireInRadio);
        add(daysLabel);
        add(daysSpin);
        add(expireAfterRadio);
        add(yearLabel);
        add(yearSpin);
        add(monthLabel);
        add(monthSpin);
        add(dayLabel);
        add(daySpin);
    }

    /**
     * Example: box checked and date mode selected enables the year, month and day controls and
     * disables the days controls. Clearing the box disables every control except the box itself.
     */
    private void updateEnabledStates() {
        expireInRadio.setEnabled(autoDeleteCheck.isSelected());
        daysSpin.setEnabled(autoDeleteCheck.isSelected() && expireInRadio.isSelected());
        daysLabel.setEnabled(autoDeleteCheck.isSelected() && expireInRadio.isSelected());

        expireAfterRadio.setEnabled(autoDeleteCheck.isSelected());
        yearLabel.setEnabled(autoDeleteCheck.isSelected() && expireAfterRadio.isSelected());
        yearSpin.setEnabled(autoDeleteCheck.isSelected() && expireAfterRadio.isSelected());
        monthLabel.setEnabled(autoDeleteCheck.isSelected() && expireAfterRadio.isSelected());
        monthSpin.setEnabled(autoDeleteCheck.isSelected() && expireAfterRadio.isSelected());
        dayLabel.setEnabled(autoDeleteCheck.isSelected() && expireAfterRadio.isSelected());
        daySpin.setEnabled(autoDeleteCheck.isSelected() && expireAfterRadio.isSelected());
    }

    /**
     * ActionEvent handler.
     */
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();

        // The radio branches don't consult the box: clicks reach them only while the radios are
        // enabled, and updateEnabledStates ties that to the box being checked.
        if (source == autoDeleteCheck) {
            updateEnabledStates();
        } else if (source == expireAfterRadio) {
            daysSpin.setEnabled(false);
            daysLabel.setEnabled(false);
            yearLabel.setEnabled(true);
            yearSpin.setEnabled(true);
            monthLabel.setEnabled(true);
            monthSpin.setEnabled(true);
            dayLabel.setEnabled(true);
            daySpin.setEnabled(true);
        } else if (source == expireInRadio) {
            daysSpin.setEnabled(true);
            daysLabel.setEnabled(true);
            yearLabel.setEnabled(false);
            yearSpin.setEnabled(false);
            monthLabel.setEnabled(false);
            monthSpin.setEnabled(false);
            dayLabel.setEnabled(false);
            daySpin.setEnabled(false);
        }
    }

    /**
     * Sets values.
     * @param params Hashtable
     */
    public void setValues(Hashtable params) {
        // Each value is read as a string and converted with CSUtil; need_expire defaults to false.
        boolean need_expire_flag = CSUtil.getBoolean((String) (params.get("jrs.need_expire")), false);
        int expire_type = CSUtil.parseInt((String) (params.get("jrs.auto_delete_method")));
        int expire_days = CSUtil.parseInt((String) (params.get("jrs.expire_days")));
        int auto_delete_year = CSUtil.parseInt((String) (params.get("jrs.auto_delete_year")));
        int auto_delete_month = CSUtil.parseInt((String) (params.get("jrs.auto_delete_month")));
        int auto_delete_date = CSUtil.parseInt((String) (params.get("jrs.auto_delete_date")));

        // Right after this, autoDeleteCheck.isSelected() equals need_expire_flag, so every
        // condition below reduces to the flag and expire_type. Example: flag true with type 1
        // selects date mode and enables the year, month and day spinners, which are then filled
        // from params.
        autoDeleteCheck.setSelected(need_expire_flag ? true : false);

        /**
         * if the -source- report says that it doesn't need to be expired,
         * the other components, such as Result Expires in, Result Expires After,
         * have to also be disabled. the value for expire_type might be 1 which
         * should set the Result Expires After selected, but =need_expire_flag=
         * being false means that this report doesn't need to expire and
         * all the components display should get disabled.
         */
        expireInRadio.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() ? true : false);
        expireAfterRadio.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() ? true : false);
        // Within the ButtonGroup, setSelected(false) does not clear a selected radio. So when the
        // flag is false, or expire_type is neither 0 nor 1, whichever radio was selected before
        // stays selected.
        expireInRadio.setSelected(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 0);

        daysSpin.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 0);
        daysLabel.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 0);
        expireAfterRadio.setSelected(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 1);

        yearSpin.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 1);
        yearLabel.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 1);
        monthSpin.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 1);
        monthLabel.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 1);
        daySpin.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 1);
        dayLabel.setEnabled(need_expire_flag && autoDeleteCheck.isSelected() && expire_type == 1);

        // Spinner values change only when the flag is set; otherwise they keep what they already
        // showed.
        if (need_expire_flag) {
            if (expire_type == 0) {
                daysSpin.setValue(expire_days);
            } else if (expire_type == 1) {
                daysSpin.setValue(-1);
                yearSpin.setValue(auto_delete_year);
                monthSpin.setValue(auto_delete_month);
                daySpin.setValue(auto_delete_date);
            }
        }
    }

    /**
     * Gets values.
     * @param params Hashtable
     * @return false when the expiry date is refused
     */
    public boolean getValues(Hashtable params) {
        // A null table is accepted, and nothing is written.
        if (params == null) {
            return true;
        }

        // Only the keys of the chosen mode are written. The other mode's keys are left as they
        // were in params, and so is every key but need_expire when the box is cleared.
        if (autoDeleteCheck.isSelected()) {
            params.put("jrs.need_expire", String.valueOf(true));
            if (expireInRadio.isSelected()) {
                params.put("jrs.auto_delete_method", "0");
                params.put("jrs.expire_days", String.valueOf(daysSpin.getValue()));
            } else if (expireAfterRadio.isSelected()) {
                params.put("jrs.auto_delete_method", "1");
                String year = String.valueOf(yearSpin.getValue());
                String month = String.valueOf(monthSpin.getValue());
                String day = String.valueOf(daySpin.getValue());

                //check if the date is valid.
                if (!isValidDate(year, month, day)) {
                    // When this returns false, need_expire and method 1 are already in params but
                    // the date keys are not.
                    JOptionPane.showMessageDialog(new Frame(), "The date is error!", "Error", JOptionPane.ERROR_MESSAGE);
                    return false;
                }

                params.put("jrs.auto_delete_year", year);
                params.put("jrs.auto_delete_month", month);
                params.put("jrs.auto_delete_date", day);
            } else {
                // Neither radio is selected: the method key is dropped while need_expire stays
                // true.
                params.remove("jrs.auto_delete_method");
            }
        } else {
            params.remove("jrs.need_expire");
        }
        return true;
    }

    /**
     * Parses the spinner texts back to ints and checks only the day's upper bound. February allows
     * 29 when the year divides by 4 and 28 otherwise, so for 2023 (remainder 3) day 29 fails.
     * April, June, September and November allow 30. Other months accept any day, which leaves the
     * spinner's 1 to 31 range as their limit.
     */
    private boolean isValidDate(String year, String month, String day) {
        if (Integer.parseInt(month) == 2) {
            if (Integer.parseInt(year) % 4 == 0) //a leap year
            {
                if (Integer.parseInt(day) > 29) {
                    return false;
                }
            } else {
                if (Integer.parseInt(day) > 28) {
                    return false;
                }
            }
        }

        if (Integer.parseInt(month) == 4 || Integer.parseInt(month) == 6 ||
                Integer.parseInt(month) == 9 || Integer.parseInt(month) == 11) {
            if (Integer.parseInt(day) > 30) {
                return false;
            }
        }

        return true;
    }
}
