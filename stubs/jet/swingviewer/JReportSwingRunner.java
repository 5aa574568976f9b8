/*
 * STAND-IN for the report viewer window (the renderer's): shows the pages of a result, one at a
 * time with next and previous, each page built by jet.thinviewer.JRContainerImpl from the page's
 * result objects.
 */
package jet.swingviewer;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jet.datastream.Communicator;
import jet.datastream.DSContainer;
import jet.ie.RSTLoadControler;
import jet.ie.io.RAHTTPInput;
import jet.thinviewer.JRContainerImpl;

public class JReportSwingRunner extends JFrame implements ActionListener {

	private Communicator communicator;
	private String sheet;
	private int page;
	private JPanel pagePanel = new JPanel(null);
	private JButton previous = new JButton("Previous");
	private JButton next = new JButton("Next");
	private JLabel pageLabel = new JLabel();
	private JLabel source = new JLabel();

	public JReportSwingRunner() {
		super("Report");
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		pagePanel.setBackground(Color.white);
		JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		bar.add(previous);
		bar.add(next);
		bar.add(pageLabel);
		previous.addActionListener(this);
		next.addActionListener(this);
		getContentPane().add(bar, BorderLayout.NORTH);
		getContentPane().add(new JScrollPane(pagePanel), BorderLayout.CENTER);
		getContentPane().add(source, BorderLayout.SOUTH);
		setSize(560, 520);
	}

	public void setRSTLoadControl(RSTLoadControler loader) {
	}

	public void setRAHTTPInput(RAHTTPInput input) {
	}

	/** The result the window shows, as a URL or a file. */
	public void setURLView(String url) {
		source.setText(url);
	}

	public void setRptSheet(String sheet) {
		this.sheet = sheet;
	}

	public void setCommunicator(Communicator communicator) {
		this.communicator = communicator;
	}

	/** Shows the first page of the result. */
	public void viewIt() {
		showPage(0);
	}

	private void showPage(final int index) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				page = index;
				pagePanel.removeAll();
				int count = communicator == null ? 0 : communicator.getPageCount();
				// An index at or past the page count, as when no communicator is set, leaves the
				// page empty while the label still names that page.
				if (index < count) {
					DSContainer p = communicator.getPage(index);
					pagePanel.setPreferredSize(new Dimension(p.getWidth(), p.getHeight()));
					pagePanel.setSize(p.getWidth(), p.getHeight());
					new JRContainerImpl(pagePanel).createChildren(p);
				}
				pageLabel.setText((sheet == null ? "" : sheet + ": ") + "page " + (index + 1) + " of " + count);
				previous.setEnabled(index > 0);
				next.setEnabled(index + 1 < count);
				pagePanel.revalidate();
				pagePanel.repaint();
			}
		});
	}

	public void actionPerformed(ActionEvent e) {
		showPage(e.getSource() == next ? page + 1 : page - 1);
	}
}
