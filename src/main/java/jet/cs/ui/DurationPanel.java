package jet.cs.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.Hashtable;
import java.util.Properties;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import jet.JCliResource;
import jet.cs.CSUtil;

/**
 * Duration limit for a task, with optional notification mail and automatic cancel.
 */
public class DurationPanel
	extends JPanel
	implements ItemListener
{
	JLabel durationLabel = new JLabel(JCliResource.getMessage("CS_MSG_246"));
	JLabel unitLabel = new JLabel(JCliResource.getMessage("CS_MSG_247"));
	JTextField durationField = new JTextField("");
	private JCheckBox notifyCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_248"), false);
	JLabel mailLabel = new JLabel(JCliResource.getMessage("CS_MSG_94"));
	JTextField mailField = new JTextField("");
	private JCheckBox cancelCheck = new JCheckBox(JCliResource.getMessage("CS_MSG_249"), false);
	Hashtable settings = null;
	public DurationPanel(Hashtable values)
	{
		settings=values;
		init();
	}
	
	public void init()
	{
		setLayout(null);
		boolean isWin = CSGuiUtil.isWindows();
		final int left = 10;
		final int top = 5;
		final int durHeight = 50;
		final int units = 50;
		final int unitsGap = isWin?5:3;
		// Absolute layout. durHeight is used as the width of durationField, and units as the width
		// of the labels before it.
		final int lableHeigth = CSGuiUtil.getRealHeight(24);

		final int durWidth = isWin ? 90 : 100;

		durationLabel.setBounds(left, top, units, lableHeigth);
		durationField.setBounds(left+units+unitsGap, top, durHeight, 20);
		unitLabel.setBounds(left + units + durHeight+unitsGap*2, top, 100, lableHeigth);
		int line2_y = top+lableHeigth+unitsGap;
		final int neednotifywidth = 300;

		notifyCheck.setBounds(left, line2_y, neednotifywidth, lableHeigth);
		int line3_y = line2_y + lableHeigth ;
		mailLabel.setBounds(left + 20, line3_y, 60, lableHeigth);
		mailField.setBounds(left + 60+unitsGap, line3_y, 150, 20);
		cancelCheck.setBounds(left, line3_y+lableHeigth+unitsGap, neednotifywidth, lableHeigth);
		add(durationLabel);
		add(durationField);
		add(unitLabel);
		add(notifyCheck);

		add(mailLabel);
		add(mailField);
		add(cancelCheck);

		// The mail controls start disabled and follow notifyCheck. setMailEnabled below re-syncs
		// them with stored settings.
		mailLabel.setEnabled(false);
		mailField.setEnabled(false);

		notifyCheck.addItemListener(this);

		if (settings != null)
		{
			// A missing or non-numeric duration shows as 0.
			int dur=CSUtil.parseInt((String)settings.get("jrs.task_duration"),0);
			durationField.setText(String.valueOf(dur));
			boolean noitfy=CSUtil.getBoolean((String)settings.get("jrs.need_notify_duration"),false);
			notifyCheck.setSelected(noitfy);
			if(settings.get("jrs.duration_notify_mail")!=null)mailField.setText((String)settings.get("jrs.duration_notify_mail"));
			boolean cancel=CSUtil.getBoolean((String)settings.get("jrs.auto_cancel_task"),false);
			cancelCheck.setSelected(cancel);
			setMailEnabled(noitfy);
		}
	}
		
	public void itemStateChanged(ItemEvent e)
	{
		Object src = e.getSource();
		if (src == notifyCheck)
		{
			boolean msn = notifyCheck.isSelected();
			setMailEnabled(msn);
		}
	}
	
	private void setMailEnabled(boolean sts)
	{
		mailLabel.setEnabled(sts);
		mailField.setEnabled(sts);
	}	
	
	/**
	 * A null argument yields a new Properties. jrs.task_duration is always written, but the
	 * notify, mail and cancel keys are written only when the duration is above 0. With 0 they keep
	 * whatever p already held. The mail key is also skipped when blank.
	 */
	public Properties toProperties(Properties p)
	{
		if(p==null)
		{
			p=new Properties();
		}
		int dur=CSUtil.parseInt(durationField.getText(),0);
		p.put("jrs.task_duration",String.valueOf(dur));
		if(dur>0)
		{		
			p.put("jrs.need_notify_duration",String.valueOf(notifyCheck.isSelected()));
			String mails=mailField.getText();
			if(mails!=null&&mails.trim().length()>0)
			{
				p.put("jrs.duration_notify_mail",mails);
			}
			p.put("jrs.auto_cancel_task",String.valueOf(cancelCheck.isSelected()));
		}
		return p;
	}
	
}
