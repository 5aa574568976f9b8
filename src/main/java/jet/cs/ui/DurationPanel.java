/*
 * Edits a task's duration limit, whether to mail a notice when it is exceeded, the addresses for
 * that notice, and whether to cancel the task automatically. Values are loaded from the jrs.* keys
 * of the given table in init and written back by toProperties. The mail label and field are
 * enabled only while the notify box is checked.
 */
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
		final int fieldWidth = 50;
		final int labelWidth = 50;
		// Positions are fixed pixels; on Windows gap is 5, so the duration field starts at x 65
		// (10+50+5) and the unit label at x 120 (10+50+50+10).
		final int gap = isWin?5:3;
		// Absolute layout.
		final int labelHeight = CSGuiUtil.getRealHeight(24);

		durationLabel.setBounds(left, top, labelWidth, labelHeight);
		durationField.setBounds(left+labelWidth+gap, top, fieldWidth, 20);
		unitLabel.setBounds(left + labelWidth + fieldWidth+gap*2, top, 100, labelHeight);
		int line2_y = top+labelHeight+gap;
		final int checkWidth = 300;

		notifyCheck.setBounds(left, line2_y, checkWidth, labelHeight);
		int line3_y = line2_y + labelHeight ;
		mailLabel.setBounds(left + 20, line3_y, 60, labelHeight);
		mailField.setBounds(left + 60+gap, line3_y, 150, 20);
		cancelCheck.setBounds(left, line3_y+labelHeight+gap, checkWidth, labelHeight);
		add(durationLabel);
		add(durationField);
		add(unitLabel);
		add(notifyCheck);

		add(mailLabel);
		add(mailField);
		add(cancelCheck);

		mailLabel.setEnabled(false);
		mailField.setEnabled(false);

		// Registered before the settings are loaded, so selecting notifyCheck below may also fire
		// itemStateChanged; the explicit setMailEnabled call keeps the mail fields right either
		// way.
		notifyCheck.addItemListener(this);

		if (settings != null)
		{
			// A missing or unparsable duration is read with 0 as the fallback and shown as 0.
			int dur=CSUtil.parseInt((String)settings.get("jrs.task_duration"),0);
			durationField.setText(String.valueOf(dur));
			boolean needNotify=CSUtil.getBoolean((String)settings.get("jrs.need_notify_duration"),false);
			notifyCheck.setSelected(needNotify);
			if(settings.get("jrs.duration_notify_mail")!=null)mailField.setText((String)settings.get("jrs.duration_notify_mail"));
			boolean cancel=CSUtil.getBoolean((String)settings.get("jrs.auto_cancel_task"),false);
			cancelCheck.setSelected(cancel);
			setMailEnabled(needNotify);
		}
	}
		
	public void itemStateChanged(ItemEvent e)
	{
		Object src = e.getSource();
		if (src == notifyCheck)
		{
			boolean selected = notifyCheck.isSelected();
			setMailEnabled(selected);
		}
	}
	
	private void setMailEnabled(boolean enabled)
	{
		mailLabel.setEnabled(enabled);
		mailField.setEnabled(enabled);
	}	
	
	public Properties toProperties(Properties p)
	{
		if(p==null)
		{
			p=new Properties();
		}
		// The three follow-up keys are written only for a positive duration: text 30 writes all
		// four keys (mail only if non-blank), while 0 or a fallback to 0 writes jrs.task_duration
		// alone and leaves any follow-up keys already in p unchanged.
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
