/*
 * Abstract Swing panel that shows an eleven-column table above a row of three buttons and passes
 * button clicks to abstract handlers. The constructor calls add(), which builds an empty JTable
 * from values and ttls and lays out the scroll pane and button row through setItLayout.
 * refreshButtons later rebuilds only the button row. Subclasses supply doRefresh, doStop and
 * doParams, and updateButtons keeps Stop and Params in step with the table's rows and selection.
 */
package jet.cs.ui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

import jet.JCliResource;

public abstract class ActiveListPanel extends JPanel implements ActionListener, MouseListener, WindowListener {

    /**
     * Column titles are read from the resource bundle each time an instance is built. Their order
     * fixes the column positions named by the COL_ constants, and the array length sets flds.
     */
    protected String ttls[] = {JCliResource.getMessage("CS_MSG_3"),
                               JCliResource.getMessage("CS_MSG_236"),
                               JCliResource.getMessage("CS_MSG_4"),
                               JCliResource.getMessage("CS_MSG_5"),
                               JCliResource.getMessage("CS_MSG_2"),
                               JCliResource.getMessage("CS_MSG_242"),
                               JCliResource.getMessage("CS_MSG_243"),
                               JCliResource.getMessage("CS_MSG_7"),
                               JCliResource.getMessage("CS_MSG_6"),
                               JCliResource.getMessage("CS_MSG_8"),
                               JCliResource.getMessage("CS_MSG_13")
                               };

    protected Object values[][] = new Object[0][];

    /**
     * Each constant is an index into ttls and into the table's columns, so inserting a title means
     * renumbering every constant after it.
     */
    protected static final int COL_SID = 0;
    protected static final int COL_NAME = 1;
    protected static final int COL_STARTTIME = 2;
    protected static final int COL_ENG = 3;
    protected static final int COL_CAT = 4;
    protected static final int COL_RPT = 5;
    protected static final int COL_SHEETS = 6;
    protected static final int COL_TASKTP = 7;
    protected static final int COL_LAUNCHTYPE = 8;
    protected static final int COL_SUBMITBY = 9;
    protected static final int COL_PARAMETERS = 10;

    /**
     * Field initializers run in textual order, so this is read after ttls and is 11; va gets the
     * same length.
     */
    protected int flds = ttls.length;

    protected Vector recs = new Vector();

    protected String va[] = new String[flds];

    public ActiveListPanel() {
        super();

        // This runs inside the constructor, so a subclass's own field initializers have not run
        // yet when the table and buttons are built.
        add();
    }

    /** Event Handlers **/

    public abstract void doRefresh();

    public void actionPerformed(ActionEvent e) {

        // Dispatches by object identity against the current button fields, so after refreshButtons
        // only the new buttons match. Stop and Params pass null as the id.
        Object source = e.getSource();
        if (source == this.btnStop) {
            doStop(null);
        } else if (source == this.btnRefresh) {
            doRefresh();
        } else if (source == this.btnParams) {
            doParams(null);
        }
    }

    void add() {
        setLayout(new BorderLayout());

        // values has zero rows, so the table starts empty but with one column per title.
        table = new JTable(values,ttls);
        setItLayout(table);
    }



    protected JButton btnRefresh;
    protected JButton btnStop;
    protected JButton btnParams;
    protected JTable table;
    protected JScrollPane scrollpane;

    /**
     * Puts the table's scroll pane at CENTER and a new button row at SOUTH, with this panel
     * registered as each button's listener. It needs the BorderLayout that add() sets first.
     */
    public void setItLayout(JTable table) {

        this.table = table;

        scrollpane = new JScrollPane(this.table);

        add(scrollpane, BorderLayout.CENTER);

        JPanel p = new JPanel();
        add(p, BorderLayout.SOUTH);
        FlowLayout fl = new FlowLayout();
        // Twenty pixels between buttons; refreshButtons uses the same spacing.
        fl.setHgap(20);
        p.setLayout(fl);

        btnRefresh = new JButton(JCliResource.getMessage("CS_MSG_17"));
        btnRefresh.addActionListener(this);
        p.add(btnRefresh);

        btnStop = new JButton(JCliResource.getMessage("CS_MSG_22"));
        btnStop.addActionListener(this);
        p.add(btnStop);

        btnParams = new JButton(JCliResource.getMessage("CS_MSG_96"));
        btnParams.addActionListener(this);
        p.add(btnParams);
    }

    /**
     * Builds a new button row and puts it at SOUTH in place of the old one. The button fields then
     * point at the new buttons.
     */
    public void refreshButtons() {

        JPanel p = new JPanel();
        // The cast needs the BorderLayout installed by add(), and throws ClassCastException if a
        // subclass has replaced the layout. When nothing sits at SOUTH, nothing is removed.
        java.awt.Component old = ((BorderLayout) getLayout()).getLayoutComponent(BorderLayout.SOUTH);
        if (old != null)
            remove(old);
        add(p, BorderLayout.SOUTH);
        FlowLayout fl = new FlowLayout();
        fl.setHgap(20);
        p.setLayout(fl);

        btnRefresh = new JButton(JCliResource.getMessage("CS_MSG_17"));
        btnRefresh.addActionListener(this);
        p.add(btnRefresh);

        btnStop = new JButton(JCliResource.getMessage("CS_MSG_22"));
        btnStop.addActionListener(this);
        p.add(btnStop);

        btnParams = new JButton(JCliResource.getMessage("CS_MSG_96"));
        btnParams.addActionListener(this);
        p.add(btnParams);
    }

    public void mouseClicked(MouseEvent e) {}

    public void mouseEntered(MouseEvent e) {}

    public void mouseExited(MouseEvent e) {}

    public void mousePressed(MouseEvent e) {}

    public void mouseReleased(MouseEvent e) {}

    /**
     * Returns -1 for every task id in this class.
     */
    public synchronized int getRowByTaskId(String taskId) {
        return -1;
    }

    public abstract void doStop(String id);

    public abstract void doParams(String id);

    /**
     * Needs table and the buttons, so it works only after add() has run. Example: 3 rows with none
     * selected gives false, so Stop and Params are disabled. Refresh is never changed here.
     */
    public void updateButtons() {
        boolean nonEmpty = (table.getRowCount() > 0);
        boolean selected = (table.getSelectedRowCount() > 0);
        btnStop.setEnabled(nonEmpty & selected);
        btnParams.setEnabled(nonEmpty & selected);
    }

    ///////////////////////////////////////////////////////////////////////////////////
    // WindowListener
    public void windowClosed(WindowEvent e) {}

    public void windowClosing(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}

    public void windowActivated(WindowEvent e) {}

    public void windowDeactivated(WindowEvent e) {}
}
