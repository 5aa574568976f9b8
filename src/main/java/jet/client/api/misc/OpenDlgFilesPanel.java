/*
 * Lists a folder's entries in a single-selection table of name with icon, type, last-modified time
 * and description, and reports each mouse click's count to registered listeners. refreshFiles
 * rebuilds the rows from a Vector of NodeInfo, keeping folders plus the entries the current filter
 * accepts. setFilter swaps the filter and rebuilds from the same Vector. getSelectedNode maps the
 * selected row back to a NodeInfo by matching the name column against that Vector. filter must be
 * non-null before init, since refreshFiles calls it.
 */
package jet.client.api.misc;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;

import jet.JCliResource;
import jet.client.api.NodeInfo;

/**
 * Browser open Service listbox
 *
 */
public class OpenDlgFilesPanel extends JPanel
{
	/**
	 * 构造函数
	 * @param parent Frame
	 * @param baseUrl base URL address
	 * @param caption panel caption
	 */
	public OpenDlgFilesPanel(Frame parent, String baseUrl, Vector files, String caption, OpenDlgNodeFilter filter)
	{
		parentFrame = parent;
		this.baseUrl = baseUrl;
		this.files = files;
		this.caption = caption;
		this.filter = filter;
		// files may be null, which leaves the table empty.
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init()
	{
		this.setLayout(new BorderLayout());

		//创建表
		createTable();
		this.add(label, BorderLayout.NORTH);
		this.add(scrollPane);

		//插入记录
		refreshFiles(files);
	}

	/**
	 * 创建结果表
	 */
	private void createTable()
	{
		//设置表结构
		tableModel = new OpenDlgTableModel(new String[]{
																										JCliResource.getDlgText("OpenDlgFilesPanel", "name"),
																										JCliResource.getDlgText("OpenDlgFilesPanel", "type"),
																										JCliResource.getDlgText("OpenDlgFilesPanel", "lastModified"),
																										JCliResource.getDlgText("OpenDlgFilesPanel", "description")}
		, 0);

		table = new JTable(tableModel);
		table.setGridColor(Color.white);
		// 第一列使用带图标的渲染器
		DefaultTableCellRenderer tcr = new OpenDlgTableRender();
		// The name column's renderer picks its icon from the type text in column 1, so the strings
		// from typeOf must match the renderer's.
		table.getColumnModel().getColumn(0).setCellRenderer(tcr);
		//设置单选
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		//事件侦听器
		table.addMouseListener(new MouseListener()
		{
			// 点击时通知所有点击侦听器
			public void mouseClicked(MouseEvent e)
			{
				// Every click on the table is forwarded, and listeners get only the count, e.g. 2
				// for a double-click.
				for(int i=0;i<clickListeners.size();i++)
				{
					((IOpenDirFilesClickListener)clickListeners.get(i)).onClicke(e.getClickCount());
				}
			}
			public void mouseEntered(MouseEvent e){}
			public void mouseExited(MouseEvent e){}
			public void mousePressed(MouseEvent e){}
			public void mouseReleased(MouseEvent e){}
		});

		// Columns stay in place because the renderer reads type from index 1 and getSelectedNode
		// reads the name from index 0.
		table.getTableHeader().setReorderingAllowed(false);
		// Disable auto layout mode
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// Set preferred colomn widths of table
		table.getColumnModel().getColumn(0).setPreferredWidth(150);
		table.getColumnModel().getColumn(1).setPreferredWidth(40);
		table.getColumnModel().getColumn(2).setPreferredWidth(200);
		table.getColumnModel().getColumn(3).setPreferredWidth(100);

		scrollPane.setViewportView(table);

		//设定背景
		scrollPane.getViewport().setBackground(table.getBackground());
	}

	/**
	 * 设置服务列表内容
	 * @param files Vector
	 */
	public void refreshFiles(Vector files)
	{
		this.files = files;

		//先清空列表
		int rows = tableModel.getRowCount();
		// The count is captured first because it shrinks; removing row 0 that many times empties
		// the model.
		for(int i=0; i < rows; i++)
		{
			//每次都删除0位记录
			tableModel.removeRow(0);
		}

		if(files != null)
		{
			//循环读入记录
			for(int i=0; i < files.size(); i++)
			{
				//由于表格要显示目录与文件 所以需不需要过虑了
				//取得节点
				NodeInfo node = (NodeInfo) files.get(i);
				// Folders are listed whatever the filter says.
				if(matchesFilter(node) || node.isDir())
				{
					// typeOf gives null for entries that are none of its four kinds; the renderer
					// then sees "null" and shows no icon.
					Object[] obj = new Object[]
														{
														node.getName(),
														typeOf(node),
														node.getLastModifiedTime(),
														node.getDescription()
														};
					tableModel.addRow(obj);
				}
			}
		}
		//设置缺省选择
		if(table.getRowCount() > 0 && !filter.toString().equalsIgnoreCase("Folder"))
		{
			// The first row is preselected unless the filter's toString is "Folder" in any case,
			// when nothing is preselected.
			table.setRowSelectionInterval(0,0);
		}

		//更新表数据
		table.updateUI();
	}

	private boolean matchesFilter(NodeInfo node)
	{
		return filter.accept(node);
	}

	/**
	 * 取得选中的文件信息
	 * @return NodeInfo
	 */
	public NodeInfo getSelectedNode()
	{
		//有效性
		if(table.getRowCount() > 0 && table.getSelectedRowCount() > 0)
		{
			//取得选择值
			String selectText = (String)table.getValueAt(table.getSelectedRow(), 0);
			//匹配
			for(int i=0; i < files.size(); i++)
			{
				//取得节点
				NodeInfo node = (NodeInfo) files.get(i);
				//匹配
				if(selectText != null && selectText.equals(node.getName()))
				{
					// The first entry in files with the selected row's name is returned.
					return node;
				}
			}
			return null;
		}
		else
		{
			return null;
		}
	}

	/**
	 * Checks run in this order, so an entry that is both a catalog and a directory reports
	 * "Catalog"; null when no flag holds.
	 */
	private String typeOf(NodeInfo n)
	{
		if (n.isCatalog())
			return "Catalog";	//$NON-NLS-1$
		if (n.isReport())
			return "Report Set";	//$NON-NLS-1$
		if (n.isDir())
			return "Folder";	//$NON-NLS-1$
		if (n.isResult())
			return "Result";	//$NON-NLS-1$
		return null;
	}

	public void addClickListener(IOpenDirFilesClickListener l)
	{
		clickListeners.add(l);
	}

	public void setFilter(OpenDlgNodeFilter filter)
	{
		this.filter = filter;
		// Rebuilds the same Vector under the new filter.
		refreshFiles(files);
	}

	/** Main window */
	private Frame parentFrame = null;
	/** 标签 */
	private JLabel label = new JLabel(JCliResource.getDlgText("OpenDlgFilesPanel", "labFiles"));//"Files:"
	/** 滚动面板 */
	private JScrollPane scrollPane = new JScrollPane();
	/** 结果表 */
	private JTable table = null;
	private OpenDlgTableModel tableModel = null;

	//url地址
	private String baseUrl = null;
	//显示标题
	private String caption = null;
	//服务列表
	private Vector files = null;
	private Vector clickListeners = new Vector();
	private OpenDlgNodeFilter filter = null;
}
