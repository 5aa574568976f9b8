package jet.client.api.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import jet.JCliResource;
import jet.client.api.NodeInfo;
import jet.client.api.misc.OpenDlgNodeComparator;

import org.junit.Rule;
import org.junit.Test;

import testutil.StandInServer;
import testutil.SwingDriver;

public class OpenDialogsTest {

	@Rule
	public StandInServer stand = new StandInServer();

	private static void selectTreeNode(Dialog d, final String text) throws Exception {
		final JTree tree = (JTree) SwingDriver.all(d, JTree.class).get(0);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < tree.getRowCount(); i++)
					tree.expandRow(i);
				for (int i = 0; i < tree.getRowCount(); i++)
					if (tree.getPathForRow(i).getLastPathComponent().toString().equals(text)) {
						tree.setSelectionRow(i);
						return;
					}
				throw new AssertionError("No tree node " + text);
			}
		});
	}

	private static String rows(final JTable table) throws Exception {
		final StringBuffer sb = new StringBuffer();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++)
					sb.append(i > 0 ? "," : "").append(table.getValueAt(i, 0));
			}
		});
		return sb.toString();
	}

	/** Selects a row of the file table and clicks it (twice for a double click). */
	private static void clickRow(final JTable table, final String name, final int clicks) throws Exception {
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (int i = 0; i < table.getRowCount(); i++)
					if (table.getValueAt(i, 0).equals(name)) {
						table.setRowSelectionInterval(i, i);
						table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_MASK, 5,
								5, clicks, false, MouseEvent.BUTTON1));
						return;
					}
				throw new AssertionError("No row " + name);
			}
		});
	}

	private CliOpenCatDlg openCatalogDialog(final String url, final String path) throws Exception {
		final CliOpenCatDlg[] dlg = new CliOpenCatDlg[1];
		Thread t = new Thread() {
			public void run() {
				dlg[0] = new CliOpenCatDlg(null, url, path, null);
			}
		};
		t.start();
		if (url.contains(":1/")) {
			SwingDriver.click(SwingDriver.dialog("Error"), "OK");
		} else {
			Dialog d = SwingDriver.dialog(JCliResource.getDlgText("OpenCatInJRView", "Title"));
			assertEquals("My Reports", ((JTree) SwingDriver.all(d, JTree.class).get(0)).getPathForRow(0).getLastPathComponent().toString());
			selectTreeNode(d, "SampleReports");
			Thread.sleep(300);
			// Refresh keeps the current folder and catalog.
			SwingDriver.click(d, "Refresh");
			Thread.sleep(300);
			SwingDriver.click(d, path.equals("cancel") ? "Cancel" : "OK");
		}
		t.join(10000);
		return dlg[0];
	}

	@Test
	public void chooseACatalog() throws Exception {
		CliOpenCatDlg dlg = openCatalogDialog(stand.url("jane"), "/");
		assertFalse(dlg.isCancel());
		assertEquals("/SampleReports/Sample.cat", dlg.getCatalog());
		assertTrue(openCatalogDialog(stand.url("jane"), "cancel").isCancel());
		// A server that is down: the error shows and the dialog ends cancelled.
		assertTrue(openCatalogDialog("http://jane:jane@127.0.0.1:1/jrserver", "/").isCancel());
	}

	private Object[] showDirDialog(final String path, final int type) throws Exception {
		final CliOpenDirDlg[] dlg = new CliOpenDirDlg[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				dlg[0] = new CliOpenDirDlg(null, stand.url("jane"), path, type);
			}
		});
		SwingDriver.showLater(dlg[0]);
		Dialog d = SwingDriver.dialog(JCliResource.getDlgText("CliOpenDirDlg", "Title"));
		return new Object[] { dlg[0], d, SwingDriver.all(d, JTable.class).get(0) };
	}

	@Test
	public void chooseAReportAFolderOrACatalog() throws Exception {
		Object[] o = showDirDialog("/SampleReports/Invoice.cls", 0);
		JTable table = (JTable) o[2];
		// Reports and folders only, folders first.
		assertEquals("Sales,Invoice.cls,Welcome.cls", rows(table));
		clickRow(table, "Sales", 2);
		Thread.sleep(300);
		assertEquals("Quarter.cls,YearEnd.cls", rows(table));
		clickRow(table, "Quarter.cls", 1);
		SwingDriver.click((Dialog) o[1], JCliResource.getDlgText("CliOpenDirDlg", "btnOK"));
		Thread.sleep(300);
		assertEquals("/SampleReports/Sales/Quarter.cls", ((CliOpenDirDlg) o[0]).getSelectedResource());

		o = showDirDialog("/SampleReports/", 3);
		assertEquals("Sales", rows((JTable) o[2]));
		SwingDriver.click((Dialog) o[1], JCliResource.getDlgText("CliOpenDirDlg", "btnOK"));
		Thread.sleep(300);
		assertEquals("/SampleReports", ((CliOpenDirDlg) o[0]).getDirectory());

		// With no file selected, a report dialog does not take the folder: it stays open.
		o = showDirDialog("/SampleReports/Invoice.cls", 0);
		final JTable files = (JTable) o[2];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				files.clearSelection();
			}
		});
		SwingDriver.click((Dialog) o[1], JCliResource.getDlgText("CliOpenDirDlg", "btnOK"));
		Thread.sleep(300);
		assertTrue(((Dialog) o[1]).isShowing());
		((Dialog) o[1]).dispose();

		// Another type offers folders; with no path the default folder is the one taken.
		o = showDirDialog(null, 1);
		SwingDriver.click((Dialog) o[1], JCliResource.getDlgText("CliOpenDirDlg", "btnOK"));
		Thread.sleep(300);
		assertEquals("/USERFOLDERPATH/jane", ((CliOpenDirDlg) o[0]).getDirectory());

		o = showDirDialog("/SampleReports/Sample.cat", 2);
		assertEquals("Sales,Sample.cat", rows((JTable) o[2]));
		clickRow((JTable) o[2], "Sample.cat", 2);
		Thread.sleep(300);
		assertEquals("/SampleReports/Sample.cat", ((CliOpenDirDlg) o[0]).getSelectedResource());
	}

	@Test
	public void filtersAndTheOrderOfTheFileTable() throws Exception {
		NodeInfo self = new NodeInfo("/", "x", true, false, true);
		NodeInfo dir = new NodeInfo("/", "b", false, true, true);
		NodeInfo report = new NodeInfo("/", "A.cls", false, false, true);
		NodeInfo catalog = new NodeInfo("/", "c.CAT", false, false, true);
		NodeInfo result = new NodeInfo("/", "r.rst", false, false, true);
		Vector v = new Vector(java.util.Arrays.asList(result, catalog, report, dir, self));
		Collections.sort(v, new OpenDlgNodeComparator());
		assertEquals("[x, b, A.cls, c.CAT, r.rst]", names(v));
		assertTrue(new DefaultReportFilter().accept(report) && !new DefaultReportFilter().accept(catalog));
		assertTrue(new DefaultCatalogFilter().accept(catalog) && !new DefaultCatalogFilter().accept(result));
		assertTrue(new DefaultFolderFilter().accept(dir) && !new DefaultFolderFilter().accept(report));
		assertFalse(new DefaultReportFilter().accept(null));
		assertTrue(result.isResult() && !result.isReport());
	}

	private static String names(Vector v) {
		StringBuffer sb = new StringBuffer("[");
		for (int i = 0; i < v.size(); i++)
			sb.append(i > 0 ? ", " : "").append(((NodeInfo) v.elementAt(i)).getName());
		return sb.append("]").toString();
	}
}
