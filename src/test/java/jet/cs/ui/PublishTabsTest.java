package jet.cs.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import jet.JCliResource;
import jet.client.api.Completed;
import jet.client.api.JRClient;
import jet.client.api.gui.JRClientGUI;
import jet.client.api.gui.ScheduledDlg;
import jet.cs.CSUtil;
import jet.cs.api.CompletedPublishRecord;
import jet.cs.api.CompletedResultRecord;
import jet.cs.ui.schedule.CheckList;
import jet.cs.ui.schedule.CheckListItem;
import jet.cs.ui.schedule.ISubItem;
import jet.cs.ui.schedule.PdfPanel;
import jet.cs.ui.schedule.TextPanel;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class PublishTabsTest {

	@Rule
	public StandInServer stand = new StandInServer();

	private String base;
	private ScheduledDlg dialog;

	/** Opens a new task's dialog for the invoice report (run now) on the given tab. */
	private void open(final String tab) throws Exception {
		base = stand.signIn("jane");
		dialog = JRClientGUI.getNewScheduledDlgForReport(null, base + "/SampleReports/Invoice.cls", "/SampleReports/Invoice.cls");
		show(dialog, tab);
	}

	private static void show(JDialog d, String tab) throws Exception {
		SwingDriver.showLater(d);
		SwingDriver.dialog(d.getTitle());
		SwingDriver.tab(d, tab);
	}

	private static void run(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Types into the text field placed right of a label, as the dialogs lay them out. */
	private static void field(Container c, String label, final String text) throws Exception {
		Component l = null;
		for (Component x : SwingDriver.all(c, javax.swing.JLabel.class))
			if (label.equals(((javax.swing.JLabel) x).getText()))
				l = x;
		JTextComponent best = null;
		for (Component x : SwingDriver.all(c, JTextComponent.class))
			if (Math.abs(x.getY() - l.getY()) < 6 && x.getX() > l.getX() && x.getParent() == l.getParent()
					&& (best == null || x.getX() < best.getX()))
				best = (JTextComponent) x;
		final JTextComponent f = best;
		run(new Runnable() {
			public void run() {
				f.setText(text);
			}
		});
	}

	private Completed submitAndRun() throws Exception {
		SwingDriver.click(dialog, "OK");
		for (int i = 0; i < 50 && dialog.isShowing(); i++)
			Thread.sleep(100);
		assertFalse(dialog.isShowing());
		for (int i = 0; i < 40; i++, Thread.sleep(250)) {
			Vector v = JRClient.getCompleted(null, base);
			if (!v.isEmpty())
				return (Completed) v.elementAt(0);
		}
		throw new AssertionError("The task did not run.");
	}

	private Vector results(Completed c, String type) throws Exception {
		Vector v = new Vector();
		Vector records = (Vector) JRClient.getCompletedPublishRecords(null, base, c.getCompletedID()).get("Invoice");
		for (int i = 0; i < records.size(); i++)
			if (((CompletedPublishRecord) records.elementAt(i)).getType().equals(type))
				v.addAll(((CompletedPublishRecord) records.elementAt(i)).getResults());
		return v;
	}

	private static String details(Vector results) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < results.size(); i++)
			sb.append(((CompletedResultRecord) results.elementAt(i)).getType()).append(' ')
					.append(((CompletedResultRecord) results.elementAt(i)).getDetail()).append('\n');
		return sb.toString();
	}

	/** Fills a disk format's target table: a folder and a file name for each sheet. */
	private static void targets(Container format, final String dir, final String file) throws Exception {
		final JTable table = (JTable) SwingDriver.all(format, JTable.class).get(0);
		run(new Runnable() {
			public void run() {
				for (int r = 0; r < table.getRowCount(); r++) {
					table.getModel().setValueAt(new StringBuffer(dir), r, 1);
					table.getModel().setValueAt(table.getModel().getValueAt(r, 0) + "-" + file, r, 2);
				}
			}
		});
	}

	private static Container format(Container c, String item) {
		CheckList list = (CheckList) SwingDriver.all(c, CheckList.class).get(0);
		for (int i = 0; i < list.getRowCount(); i++)
			if (list.getValue(i).toString().equals(item))
				return (Container) ((CheckListItem) list.getValue(i)).getValue();
		return null;
	}

	@Test
	public void publishToDisk() throws Exception {
		open("Disk");
		String pdf = JCliResource.getMessage("CS_MSG_35"), html = JCliResource.getMessage("CS_MSG_34");
		SwingDriver.tick(dialog, pdf);
		SwingDriver.tick(dialog, html);
		// A ticked format without its folder and file names is refused.
		SwingDriver.click(dialog, "OK");
		SwingDriver.click(SwingDriver.dialog(JCliResource.getDlgText("Public", "error")), "OK");
		Thread.sleep(300);
		assertTrue(dialog.isShowing());
		targets(format(dialog, pdf), "out", "invoice.pdf");
		targets(format(dialog, html), "out", "invoice.html");
		Completed done = submitAndRun();
		assertEquals("true", done.getIsSuccessful());
		String written = details(results(done, "jrs.to_disk"));
		for (String f : new String[] { "Summary-invoice.pdf", "Detail-invoice.pdf", "Summary-invoice.html", "Detail-invoice.html" }) {
			assertTrue(written, written.contains(f));
			assertTrue(new File(stand.work, "disk/out/" + f).isFile());
		}
	}

	@Test
	public void publishByMail() throws Exception {
		open("E-mail");
		SwingDriver.click((Container) SwingDriver.all(dialog, MailingPanel.class).get(0), JCliResource.getMessage("CS_MSG_18") + "...");
		CSNewMailDlg mail = SwingDriver.window(CSNewMailDlg.class);
		SwingDriver.click(mail, "Format");
		MailAttachDlg formats = SwingDriver.window(MailAttachDlg.class);
		SwingDriver.tick(formats, "Attachment in PDF Format");
		SwingDriver.click(formats, "OK");
		Thread.sleep(300);
		// An empty address is refused.
		SwingDriver.click(mail, "OK");
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("MAIL_1")), "OK");
		Thread.sleep(300);
		assertTrue(mail.isShowing());
		field(mail, "To:", "boss@example.com");
		field(mail, "Subject:", "Invoices");
		SwingDriver.click(mail, "OK");
		Thread.sleep(300);
		Completed done = submitAndRun();
		assertEquals("true", done.getIsSuccessful());
		assertEquals("jrs.to_mail To boss@example.com: Invoices\n", details(results(done, "jrs.to_mail")));
		assertTrue(new File(stand.work, "mail").list().length == 1);
	}

	@Test
	public void publishByFTP() throws Exception {
		open("FTP");
		SwingDriver.click((Container) SwingDriver.all(dialog, FTPPanel.class).get(0), JCliResource.getMessage("CS_MSG_18") + "...");
		CSNewFTPDlg ftp = SwingDriver.window(CSNewFTPDlg.class);
		field(ftp, "Host address:", "127.0.0.1");
		field(ftp, "Port:", String.valueOf(stand.server.getPort()));
		field(ftp, "User Name:", "uploader");
		field(ftp, "Folder Location:", "reports");
		SwingDriver.click(ftp, "Check Connection");
		SwingDriver.click(SwingDriver.dialog(JCliResource.getMessage("CS_ERR_78")), "OK");
		SwingDriver.click(ftp, "Format");
		FTPFormatsDlg formats = SwingDriver.window(FTPFormatsDlg.class);
		SwingDriver.tick(formats, "PDF");
		SwingDriver.click(formats, "OK");
		Thread.sleep(300);
		SwingDriver.click(ftp, "OK");
		Thread.sleep(300);
		Completed done = submitAndRun();
		assertEquals("jrs.to_FTP ftp://uploader@127.0.0.1:" + stand.server.getPort() + "/reports\n", details(results(done, "jrs.to_FTP")));
	}

	@Test
	public void publishToAPrinter() throws Exception {
		open("Print");
		final Container print = (Container) SwingDriver.all(dialog, PrintPanel.class).get(0);
		SwingDriver.click(print, JCliResource.getMessage("CS_MSG_28"));
		Thread.sleep(200);
		run(new Runnable() {
			public void run() {
				for (Component c : SwingDriver.all(print, JComboBox.class)) {
					JComboBox box = (JComboBox) c;
					if (((javax.swing.DefaultComboBoxModel) box.getModel()).getIndexOf("Office Laser") >= 0)
						box.setSelectedItem("Office Laser");
				}
			}
		});
		Completed done = submitAndRun();
		assertEquals("true", done.getIsSuccessful());
		assertTrue(details(results(done, "jrs.to_printer")), details(results(done, "jrs.to_printer")).startsWith(
				"jrs.to_printer Printer Office Laser, tray "));
	}

	/** Runs a task that stores a version of the welcome report (of the sample catalog); its number. */
	private String storeAVersion() throws Exception {
		Properties v = StandInServer.task("version", "/SampleReports/Welcome.cls", "0");
		v.put("jrs.to_version", "true");
		v.put("jrs.to_version_pdf", "true");
		JRClient.submitTask(null, base, v);
		for (int i = 0; i < 60 && JRClient.getReportVersions(null, base, "/SampleReports/Welcome.cls").isEmpty(); i++)
			Thread.sleep(250);
		return ((jet.client.api.VersionRecord) JRClient.getReportVersions(null, base, "/SampleReports/Welcome.cls").elementAt(0)).getVersionNumber();
	}

	@Test
	public void editingShowsWhatWasSavedAndKeepsIt() throws Exception {
		base = stand.signIn("jane");
		Properties t = new Properties();
		// A stored version of the report, which the task then names.
		t.put("jrs.rpt_version", storeAVersion());
		t.put("jrs.db_user", "scott");
		t.put("jrs.db_pswd", "tiger");
		t.put("jrs.task_name", "all outputs");
		t.put("jrs.report", "/SampleReports/Welcome.cls");
		t.put("jrs.catalog", "/SampleReports/Sample.cat");
		t.put("jrs.task_class", "jet.server.schedule.jrtasks.PublishRptTask");
		t.put("jrs.launch_type", "1");
		t.put("jrs.exe_year", "2099");
		t.put("jrs.exe_month", "1");
		t.put("jrs.exe_day", "2");
		t.put("jrs.exe_hour", "3");
		t.put("jrs.exe_min", "4");
		t.put("jrs.timezone", "UTC");
		t.put("jrs.to_disk", "true");
		t.put("jrs.to_rst", "true");
		t.put("jrs.rst_dir", "/saved");
		t.put("jrs.rst", "welcome.rst");
		t.put("jrs.to_pdf", "true");
		t.put("jrs.pdf_dir$Welcome", "/pdf");
		t.put("jrs.pdf$Welcome", "welcome.pdf");
		t.put("jrs.report_sheet$Welcome", "true");
		t.put("jrs.to_mail", "true");
		t.put("jrs.jrmail0", "jrs.mailto=a%40b.c&jrs.mailsubject=Hi&jrs.mailcompress=true&jrs.to_mail_pdf=true");
		t.put("jrs.to_FTP", "true");
		t.put("jrs.ftp0", "jrs.ftpHost=127.0.0.1&jrs.ftpPort=2121&jrs.ftpUn=up&jrs.ftpPdf=true&jrs.ftpProt=0");
		t.put("jrs.to_printer", "true");
		t.put("jrs.printer", "Office Laser");
		// The printer's second tray, not the first that choosing the printer puts in the field.
		t.put("jrs.print_usejdk", "2");
		t.put("jrs.is_print_mediatray", "true");
		t.put("jrs.print_mediatray", "Tray 2");
		t.put("jrs.rpt_language", "en");
		t.put("jrs.rpt_country", "US");
		String id = JRClient.submitTask(null, base, t);
		Properties before = StandInServer.find(JRClient.getScheduled(null, base), id);
		dialog = JRClientGUI.getEditScheduledDlg(null, base, before, "all outputs");
		show(dialog, "Report");
		// Another language lists only its own countries.
		final ReportPanel report = (ReportPanel) SwingDriver.all(dialog, ReportPanel.class).get(0);
		final int[] countries = new int[1];
		run(new Runnable() {
			public void run() {
				report.languageCombo.setSelectedItem("fr");
				report.languageCombo.setSelectedItem("en");
				countries[0] = report.countryCombo.getItemCount();
			}
		});
		assertEquals(1, countries[0]);
		SwingDriver.click(dialog, "OK");
		for (int i = 0; i < 50 && dialog.isShowing(); i++)
			Thread.sleep(100);
		Properties after = StandInServer.find(JRClient.getScheduled(null, base), id);
		for (Enumeration e = before.keys(); e.hasMoreElements();) {
			String key = (String) e.nextElement();
			if (key.startsWith("jrs.jrmail") || key.startsWith("jrs.ftp"))
				assertEquals(key, CSUtil.parseQuery(before.getProperty(key)), CSUtil.parseQuery(after.getProperty(key)));
			else
				assertEquals(key, before.get(key), after.get(key));
		}
	}

	@Test
	public void editingListsEachSheetWithItsOwnDescription() throws Exception {
		base = stand.signIn("jane");
		Properties t = StandInServer.task("one sheet", "/SampleReports/Invoice.cls", "0");
		t.put("jrs.report_sheet$Summary", "true");
		String id = JRClient.submitTask(null, base, t);
		dialog = JRClientGUI.getEditScheduledDlg(null, base, StandInServer.find(JRClient.getScheduled(null, base), id), "one sheet");
		show(dialog, "Report");
		ReportPanel report = (ReportPanel) SwingDriver.all(dialog, ReportPanel.class).get(0);
		assertEquals("[Detail [Invoice lines]]", report.availableModel.toString());
		assertEquals("[Summary [Invoice summary]]", report.selectedModel.toString());
		SwingDriver.click(dialog, "Cancel");
	}

	@Test
	public void theReportTabFollowsTheCatalogAndTakesDigitsForTheLimit() throws Exception {
		base = stand.signIn("jane");
		storeAVersion();
		open("Report");
		final ReportPanel report = (ReportPanel) SwingDriver.all(dialog, ReportPanel.class).get(0);
		final int[] versions = new int[2];
		run(new Runnable() {
			public void run() {
				versions[0] = report.catalogVersionCombo.getItemCount();
				// Another catalog shows its own versions: this one has none.
				report.catalogCombo.addItem("/Finance/Finance.cat");
				report.catalogCombo.setSelectedItem("/Finance/Finance.cat");
				versions[1] = report.catalogVersionCombo.getItemCount();
			}
		});
		assertEquals(2, versions[0]);
		assertEquals(0, versions[1]);
		// Arrow keys and digits pass; a letter is refused and not inserted.
		final javax.swing.JTextField limit = report.maxVersionField;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				limit.setEnabled(true);
				limit.setText("");
				limit.dispatchEvent(new java.awt.event.KeyEvent(limit, java.awt.event.KeyEvent.KEY_PRESSED, 0, 0, java.awt.event.KeyEvent.VK_LEFT, java.awt.event.KeyEvent.CHAR_UNDEFINED));
				limit.dispatchEvent(new java.awt.event.KeyEvent(limit, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, '7'));
				limit.dispatchEvent(new java.awt.event.KeyEvent(limit, java.awt.event.KeyEvent.KEY_TYPED, 0, 0, java.awt.event.KeyEvent.VK_UNDEFINED, 'x'));
			}
		});
		SwingDriver.click(SwingDriver.dialog("Error"), "OK");
		Thread.sleep(300);
		assertEquals("7", limit.getText());
	}

	/** Sets the encryption choices of a PDF sheet and confirms them as the dialog's OK does. */
	private static void encrypt(final PdfPanel p, final int compatibility, final boolean access,
			final boolean permissions) throws Exception {
		run(new Runnable() {
			public void run() {
				p.chkEncrypt.setSelected(true);
				p.encryptDlg.cbbCompatibility.setSelectedIndex(compatibility);
				p.encryptDlg.cbEnableAccess.setSelected(access);
				p.encryptDlg.cbUsePassword.setSelected(permissions);
				p.encryptDlg.pfPassword.setText("open");
				p.encryptDlg.pfPermPasswd.setText("perm");
			}
		});
		field(p.encryptDlg.getContentPane(), "Confirm Password", "open");
		field(p.encryptDlg.getContentPane(), "Confirm Password:", "perm");
		for (final Component b : SwingDriver.all(p.encryptDlg, javax.swing.JButton.class))
			if ("OK".equals(((javax.swing.JButton) b).getText()))
				run(new Runnable() {
					public void run() {
						((javax.swing.JButton) b).doClick();
					}
				});
	}

	@Test
	public void formatSheetsReloadWhatTheySaved() throws Exception {
		final jet.client.api.misc.ReportListImpl list = new jet.client.api.misc.ReportListImpl(null, stand.signIn("jane"));
		final ISubItem[][] pdf = new ISubItem[4][3];
		final ISubItem[] text = new ISubItem[4];
		run(new Runnable() {
			public void run() {
				for (int i = 0; i < 3; i++) {
					pdf[0][i] = new jet.cs.ui.schedule.disk.DiskPdf(null, list);
					pdf[1][i] = new jet.cs.ui.schedule.ftp.FTPPdf(null);
					pdf[2][i] = new jet.cs.ui.schedule.mail.MailPdf(null);
					pdf[3][i] = new jet.cs.ui.schedule.version.VersionPdf(null);
				}
				text[0] = new jet.cs.ui.schedule.disk.DiskText(list);
				text[1] = new jet.cs.ui.schedule.ftp.FTPText();
				text[2] = new jet.cs.ui.schedule.mail.MailText();
				text[3] = new jet.cs.ui.schedule.version.VersionText();
			}
		});
		for (int k = 0; k < 4; k++) {
			final PdfPanel first = (PdfPanel) SwingDriver.all((Container) pdf[k][0], PdfPanel.class).get(0);
			run(new Runnable() {
				public void run() {
					first.chkCompressImage.setSelected(true);
					first.veCompressImage.setText("35");
				}
			});
			// Saved with compatibility 1, access and a permissions password, then again into the
			// same table with compatibility 0 and no permissions password.
			Hashtable saved = new Hashtable();
			encrypt(first, 1, true, true);
			pdf[k][0].getValues(saved);
			encrypt(first, 0, false, false);
			pdf[k][0].getValues(saved);
			pdf[k][1].setValues(saved);
			PdfPanel loaded = (PdfPanel) SwingDriver.all((Container) pdf[k][1], PdfPanel.class).get(0);
			assertTrue(k + " compression", loaded.chkCompressImage.isSelected());
			assertEquals(k + " compatibility", 0, loaded.encryptDlg.cbbCompatibility.getSelectedIndex());
			assertFalse(k + " permissions", loaded.encryptDlg.cbUsePassword.isSelected());
			// Saved again as loaded, compression stays on.
			Hashtable again = new Hashtable();
			pdf[k][1].getValues(again);
			assertEquals(k + " compression", "35", again.get(new String[] { "jrs.compress_image_pdf", "jrs.ftpPdfCIm",
					"jrs.mail_compress_image_pdf", "jrs.version_compress_image_pdf" }[k]));
			// Compatibility 1 without access comes back as 1.
			encrypt(first, 1, false, false);
			pdf[k][0].getValues(saved);
			pdf[k][2].setValues(saved);
			assertEquals(k + " compatibility", 1, ((PdfPanel) SwingDriver.all((Container) pdf[k][2],
					PdfPanel.class).get(0)).encryptDlg.cbbCompatibility.getSelectedIndex());
		}
		// A data-format text sheet shown with tab separation, then loaded with a delimiter of its own.
		String[][] keys = { { "jrs.is_norm_txt", "jrs.is_tab", "jrs.delimiter" }, { "jrs.ftpTxtNrm", "jrs.ftpTxtTab", "jrs.ftpTxtDlm" },
				{ "jrs.mail_is_normal_text", "jrs.mail_is_tab", "jrs.mail_delimiter" },
				{ "jrs.version_is_normal_text", "jrs.version_is_tab", "jrs.version_delimiter" } };
		for (int k = 0; k < 4; k++) {
			Hashtable tab = new Hashtable();
			tab.put(keys[k][0], "false");
			tab.put(keys[k][1], "true");
			Hashtable own = new Hashtable();
			own.put(keys[k][0], "false");
			own.put(keys[k][2], ";");
			text[k].setValues(tab);
			text[k].setValues(own);
			TextPanel shown = (TextPanel) SwingDriver.all((Container) text[k], TextPanel.class).get(0);
			assertTrue(k + " delimiter", shown.rbDelimiter.isSelected());
			assertTrue(k + " delimiter field", shown.tfDelimiter.isEnabled());
		}
	}

	@Test
	public void deliveryPanelsWithoutDestinationsAndAClearedFtpSetting() throws Exception {
		final jet.client.api.misc.ReportListImpl list = new jet.client.api.misc.ReportListImpl(null, stand.signIn("jane"));
		final Object[] got = new Object[6];
		run(new Runnable() {
			public void run() {
				try {
					// No FTP destinations and no mails: nothing to publish, and no failure.
					FTPPanel ftp = new FTPPanel(list);
					got[0] = ftp.toProperties(new Properties()).get("jrs.to_FTP") + " " + ftp.checkTask();
					MailingPanel none = new MailingPanel((Vector) null);
					got[1] = none.toProperties(new Properties()).get("jrs.to_mail") + " " + none.checkTask();
					// Multi-mail switched on and off again drops the listed mails with their rows.
					Vector mails = new Vector();
					jet.cs.JRMail m = new jet.cs.JRMail();
					m.to = "a@b.c";
					mails.addElement(m);
					MailingPanel mailing = new MailingPanel(mails);
					mailing.multiMailCheck.setSelected(true);
					mailing.multiMailCheck.setSelected(false);
					got[2] = Integer.valueOf(mailing.listModel.getSize());
					// Settings without a JDK choice, on a server whose Java offers two entries.
					PrintPanel print = new PrintPanel(new Properties(), new Vector(), null, new Hashtable(), new String[0]);
					for (Component c : SwingDriver.all(print, JComboBox.class))
						if ("JDK1.1".equals(((JComboBox) c).getItemAt(0)))
							got[3] = ((JComboBox) c).getSelectedItem();
					// A cleared password and account of a saved FTP site are not kept.
					Hashtable site = new Hashtable();
					site.put("jrs.ftpHost", "127.0.0.1");
					site.put("jrs.ftpPsd", "old");
					site.put("jrs.ftpAcct", "acct");
					CSNewFTPDlg dlg = new CSNewFTPDlg(null, site, "FTP", list);
					dlg.passwordField.setText("");
					dlg.accountField.setText("");
					Hashtable saved = dlg.toHashtable(null);
					got[4] = saved.get("jrs.ftpPsd") + " " + saved.get("jrs.ftpAcct");
				} catch (Exception e) {
					got[5] = e;
				}
			}
		});
		assertEquals(null, got[5]);
		assertEquals("null false", got[0]);
		assertEquals("null false", got[1]);
		assertEquals(0, got[2]);
		assertEquals("JDK1.2", got[3]);
		assertEquals("null null", got[4]);
	}

	@Test
	public void checkListRowsAndTheDiskPanelsGate() throws Exception {
		final Vector events = new Vector();
		CheckListItem on = new CheckListItem("a", "A", null, false);
		CheckListItem off = new CheckListItem("b", "B", null, false, true);
		final CheckList list = new CheckList(new CheckListItem[] { on, off });
		list.addCheckItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent e) {
				events.addElement(e.getItem());
			}
		});
		list.toggle(0);
		list.toggle(1);
		assertTrue(on.isChecked());
		assertFalse(off.isChecked());
		assertEquals(1, events.size());
		assertEquals(on, events.elementAt(0));
		list.toggle(0);
		assertFalse(on.isChecked());

		// A ticked format without its file name turns disk output off.
		open("Disk");
		SwingDriver.tick(dialog, JCliResource.getMessage("CS_MSG_35"));
		final DiskPanel disk = (DiskPanel) SwingDriver.all(dialog, DiskPanel.class).get(0);
		Properties p = new Properties();
		disk.getValues(p);
		assertEquals("false", p.get("jrs.to_disk"));
		assertTrue(disk.checkTask());
		assertFalse(disk.checkEdit());
	}
}
