/*
 * Shows a table of completed tasks above a row of five buttons, and leaves the actual refresh,
 * delete, delete-all, detail and parameter actions to subclasses. Construction builds an empty
 * table and the button row. Each click goes through actionPerformed, which disables the buttons
 * and calls the matching abstract do method. It then lets updateButtons re-enable them according
 * to row count, selection and the selected row's parameter-values cell. The COL_ constants give
 * the index of each record field, and refreshButtons can swap in a new button row after
 * construction.
 */
package jet.cs.ui;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jet.JCliResource;

public abstract class CompletedListPanel
	extends JPanel
	implements ActionListener, MouseListener
{

	protected JTable table = null;
	protected JScrollPane scrollpane;
	/**
	 * Column titles for the sixteen record fields indexed by the COL_ constants; its length sets
	 * flds, and so the size of va.
	 */
	protected static String ttls[] = new String[]
		{
		    JCliResource.getMessage("CS_MSG_3"),
		    JCliResource.getMessage("CS_MSG_236"),
		    JCliResource.getMessage("CS_MSG_9"),
		    JCliResource.getMessage("CS_MSG_10"),
		    JCliResource.getMessage("CS_MSG_2"),
		    JCliResource.getMessage("CS_MSG_242"),
		    JCliResource.getMessage("CS_MSG_243"),
		    JCliResource.getMessage("CS_MSG_13"),
		    JCliResource.getMessage("CS_MSG_14"),
		    JCliResource.getMessage("CS_MSG_6"),
		    JCliResource.getMessage("CS_MSG_7"),
		    JCliResource.getMessage("CS_MSG_8"),
		    JCliResource.getMessage("CS_MSG_15"),
		    JCliResource.getMessage("CS_MSG_5"),
		    "id",
		    "Parameters Values"
		};

	/**
	 * Headers for the table built in buildLayout: the same sixteen titles followed by two more, so
	 * that table starts with eighteen columns.
	 */
	final Object[] columnNames =
		new Object[]
		{
		    JCliResource.getMessage("CS_MSG_3"),
		    JCliResource.getMessage("CS_MSG_236"),
		    JCliResource.getMessage("CS_MSG_9"),
		    JCliResource.getMessage("CS_MSG_10"),
		    JCliResource.getMessage("CS_MSG_2"),
		    JCliResource.getMessage("CS_MSG_242"),
		    JCliResource.getMessage("CS_MSG_243"),
		    JCliResource.getMessage("CS_MSG_13"),
		    JCliResource.getMessage("CS_MSG_14"),
		    JCliResource.getMessage("CS_MSG_6"),
		    JCliResource.getMessage("CS_MSG_7"),
		    JCliResource.getMessage("CS_MSG_8"),
		    JCliResource.getMessage("CS_MSG_15"),
		    JCliResource.getMessage("CS_MSG_5"),
		    "ID",
		    "Parameters Values",
		    "FORMAT EXISTS",
		    "FORMAT SUCCESSFUL"
		};
	/**
	 * Empty, so the table built from it starts with no rows.
	 */
	protected Object values[][] = new Object[][]
	{
		
	};
	protected Vector rowdata = new Vector();

	protected static final int COL_TID = 0;
	protected static final int COL_NAME = 1;
	protected static final int COL_CTIME = 2;
	protected static final int COL_SUCC = 3;
	protected static final int COL_CAT = 4;
	protected static final int COL_RPT = 5;
	protected static final int COL_SHEETS = 6;
	protected static final int COL_PARAM = 7;
	protected static final int COL_RST = 8;
	protected static final int COL_LCHTP = 9;
	protected static final int COL_TASKTP = 10;
	protected static final int COL_SUBMITTER = 11;
	protected static final int COL_ERROR = 12;
	protected static final int COL_ENG = 13;
	protected static final int COL_ID = 14;
	protected static final int COL_PARAMVALUES = 15;

	protected int flds = ttls.length;

	protected Vector recs = new Vector();
	protected String va[] = new String[flds];
		protected JLabel labInfo = new JLabel("Detailed Information ... ");
	protected JButton btnRefresh, btnDelete, btnDeleteAll, btnDetail,btnParameters;
	
	public CompletedListPanel()
	{
		super();
		// Runs after this class's field initializers, so values and columnNames are ready, but
		// before any subclass constructor body, so the table and buttons exist before subclass
		// fields are set.
		buildLayout();
	}
	
	public abstract void doView();
	public abstract void doDelete();
	public abstract void doRefresh();
	public abstract void doDeleteAll();
	public abstract void doDetail();
	public abstract void doParameters();
	/**
	 * Handles each of the five buttons the same way: disable all buttons while the subclass action
	 * runs, re-enable them, then narrow them with updateButtons and revalidate the panel. A click
	 * from any other source goes straight to updateButtons.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object src = e.getSource();
		try
		{
			if (src == btnDelete)
			{
				setButtonsEnabled(false);
				doDelete();
				setButtonsEnabled(true); 				
			}
			else if (src == btnRefresh)
			{
				setButtonsEnabled(false);
				doRefresh();
				setButtonsEnabled(true);
			}
			else if (src == btnDeleteAll)
			{
				setButtonsEnabled(false);
				doDeleteAll();
				setButtonsEnabled(true);
			}
			else if (src == btnDetail)
			{
				
				setButtonsEnabled(false);

				doDetail();
				
				setButtonsEnabled(true);				
			}
			else if (src == btnParameters)
			{
				
				setButtonsEnabled(false);

				doParameters();
				
				setButtonsEnabled(true);				
			}				
			updateButtons();
			validate();
		}
		catch (Throwable t)
		{
			setButtonsEnabled(true);	
			JDebug.WARNING(t);		
		}
	}		
	
	/**
	 * Needs setItLayout to have run first, since that is where all five buttons are created.
	 */
	void setButtonsEnabled(boolean enabled)
	{
		btnDelete.setEnabled(enabled);
		btnDeleteAll.setEnabled(enabled);
		btnRefresh.setEnabled(enabled);
		btnDetail.setEnabled(enabled);
		btnParameters.setEnabled(enabled);
	}
	
	void buildLayout()
	{

		setLayout(new java.awt.BorderLayout());
		table = new javax.swing.JTable(values, columnNames);
		setItLayout(table);
	}

	/**
	 * Stores the given table, wraps it in a scroll pane at the centre and builds the button row at
	 * the south; every button gets this panel as its action listener, which is how clicks reach
	 * actionPerformed.
	 */
	public void setItLayout(JTable table)
	{
		this.table = table;
		scrollpane = new JScrollPane(table);

		add(scrollpane, BorderLayout.CENTER);
		JPanel p = new JPanel();
		add(p, BorderLayout.SOUTH);
		FlowLayout f = new FlowLayout();
		f.setHgap(20);
		p.setLayout(f);
		btnRefresh = new JButton(JCliResource.getMessage("CS_MSG_17"));
		btnRefresh.addActionListener(this);
		p.add(btnRefresh);
		btnDelete = new JButton(JCliResource.getMessage("CS_MSG_20"));
		btnDelete.addActionListener(this);
		
		p.add(btnDelete);
		btnDeleteAll = new JButton(JCliResource.getMessage("CS_MSG_156"));
		btnDeleteAll.addActionListener(this);
		
		p.add(btnDeleteAll);
		btnDetail = new JButton(JCliResource.getMessage("CS_MSG_209"));
		btnDetail.addActionListener(this);
		
		p.add(btnDetail);
		
		btnParameters = new JButton("Parameters");
		btnParameters.addActionListener(this);
		
		p.add(btnParameters);
	}

	/**
	 * Each call builds a fresh button row in place of the old one. The fields then point at the
	 * new buttons.
	 */
	public void refreshButtons()
	{

		JPanel p = new JPanel();
		java.awt.Component old = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		if (old != null)
			remove(old);
		add(p, BorderLayout.SOUTH);
		FlowLayout f = new FlowLayout();
		f.setHgap(20);
		p.setLayout(f);
		
		btnRefresh = new JButton(JCliResource.getMessage("CS_MSG_17"));
		btnRefresh.addActionListener(this);
		p.add(btnRefresh);
		btnDelete = new JButton(JCliResource.getMessage("CS_MSG_20"));
		btnDelete.addActionListener(this);
		
		p.add(btnDelete);		
		btnDeleteAll = new JButton(JCliResource.getMessage("CS_MSG_156"));
		btnDeleteAll.addActionListener(this);
		
		p.add(btnDeleteAll);	
		btnDetail = new JButton(JCliResource.getMessage("CS_MSG_209"));
		btnDetail.addActionListener(this);
		
		p.add(btnDetail);			
		
		btnParameters = new JButton("Parameters");
		btnParameters.addActionListener(this);
		
		p.add(btnParameters);		
	}

	public void updateButtons()
	{
		// Delete All needs at least one row, and Delete and Detail also need a selection; for
		// example, 3 rows with nothing selected enables only Delete All.
		boolean hasRow = table.getRowCount() > 0;
		boolean hasSelRow = table.getSelectedRowCount() > 0;

		btnDeleteAll.setEnabled(hasRow);
		btnDelete.setEnabled(hasRow & hasSelRow);
		btnDetail.setEnabled(hasRow & hasSelRow);
		
			
		// With several rows selected, getSelectedRow gives the first, so only that row's parameter
		// values decide the Parameters button; with none selected it gives -1 and the button is
		// disabled.
		int i = table.getSelectedRow();			
		String pString = null;
	
		if (i >= 0)
		{		
			// column 15 holds the parameter values
			pString = String.valueOf(table.getValueAt(i, 15));
		}
		if((pString==null)||pString.trim().equals(""))
		{
			btnParameters.setEnabled(false);
		}
		else
		{
			btnParameters.setEnabled(hasRow & hasSelRow);	
		}	
	}

	public void mouseClicked(MouseEvent e)
	{
	}
	public void mouseEntered(MouseEvent e)
	{
	}
	public void mouseExited(MouseEvent e)
	{
	}
	public void mousePressed(MouseEvent e)
	{
	}
	public void mouseReleased(MouseEvent e)
	{
	}
}
