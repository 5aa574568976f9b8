/*
 * Shows a modal dialog for picking a folder, report or catalog on a report server, with a
 * directory tree on the left and the chosen folder's contents on the right. Selecting a tree node
 * reloads the file list. A single click in the list fills the name box; a double click opens a
 * subfolder or confirms the item. OK, Enter or a double click run confirmSelection, which sets
 * resultName and confirmed together and disposes the dialog, so callers show it and then read
 * isCancel, getSelectedResource or getDirectory. The one filter in the type combo decides both
 * what the list shows and what may be confirmed.
 */
package jet.client.api.gui;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.UnsupportedEncodingException;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

import jet.Env;
import jet.JCliResource;
import jet.client.api.NodeInfo;
import jet.client.api.misc.IOpenDirFilesClickListener;
import jet.client.api.misc.OpenDlgDirectoryPanel;
import jet.client.api.misc.OpenDlgFilesPanel;
import jet.client.api.misc.OpenDlgNodeFilter;
import jet.cs.CSUtil;

/**
 * 从JRServer中选择或者保存要操作的资源对象的对话框
 */
public class CliOpenDirDlg extends JDialog implements ActionListener
{
	//** 父窗体
	private Frame parentFrame = null;
	//** 服务器地址
	private String serverUrl = null;
	//** 目录路径
	private String dirPath = null;
	//** 文件路径
	private String filePath = null;

	//** 目录树和文件列表间的分隔条
	private JSplitPane splitPane = new JSplitPane();
	//** 目录树
	private OpenDlgDirectoryPanel dirPanel = null;
	//** 文件列表
	private OpenDlgFilesPanel filesPanel = null;

	//** 保存的名字标签
	private JLabel resourceNameLabel = new JLabel(JCliResource.getDlgText("CliOpenDirDlg", "ResourceName"));
	//** 保存的名字编辑框
	private JTextField nameField = new JTextField();

	//** 文件类型标签
	private JLabel resourceTypeLabel = new JLabel(JCliResource.getDlgText("CliOpenDirDlg", "ResourceType"));
	//** 文件类型下拉框,允许选择文件类型显示
	private JComboBox filterCombo = new JComboBox();

	//** “确定”按钮
	private JButton okButton = new JButton(JCliResource.getDlgText("CliOpenDirDlg", "btnOK"));
	//** “取消”按钮
	private JButton cancelButton = new JButton(JCliResource.getDlgText("CliOpenDirDlg", "btnCancel"));
	//** “刷新”按钮
	private JButton refreshButton = new JButton(JCliResource.getDlgText("CliOpenDirDlg", "btnRefresh"));
	//** 是否已确认选择
	private boolean confirmed = false;
	/**
	 * 按“确定”按钮时返回的结果,是一个目录或者报表的全名.
	 */
	private String resultName = null;

	/**
	 * Public and writable directly, but only setIsDesignerDeploy also locks the name box and type
	 * combo.
	 */
	public boolean isDesignerDeploy = false;
	
	/** Constructor
	 * @param parent 父窗体
	 * @param url 服务器地址
	 * @param dir 目录路径
	 * @param type 未使用
	 */
	public CliOpenDirDlg(final Frame parent, final String url, final String dir, final String type)
	{
		super(parent);

		Env.checkEnv(null);

		parentFrame = parent;

		serverUrl = url;
		dirPath = dir;
		
		// The combo must hold a filter before initLayout, which casts its selected item to build
		// the file panel; this constructor always offers folders.
		filterCombo.addItem(new DefaultFolderFilter());

		initLayout();
	}

	/** Constructor
	 * @param parent 父窗体
	 * @param url 服务器地址
	 * @param path 路径
	 * @param type 初始的文件类型:3为文件夹,0为报表,2为Catalog;其他值同文件夹
	 */
	public CliOpenDirDlg(final Frame parent, final String url, final String path, final int type)
	{
		super(parent);

		Env.checkEnv(null);

		parentFrame = parent;
		serverUrl = url;
		if (path != null)
		{
			// The path must contain a slash, or lastIndexOf returns -1 and substring throws.
			// Everything before the last slash becomes the folder and the rest, slash kept, the
			// file to preselect, so "/a/b/x" gives "/a/b" and "/x".
			dirPath = path.substring(0, path.lastIndexOf("/"));
			filePath = path.substring(path.lastIndexOf("/"));
		}
		// Any other type offers folders, as the constructor that takes a type name does.
		if (3 == type) //如果限制打开文件夹
			filterCombo.addItem(new DefaultFolderFilter());
		else if (type == 0)
			filterCombo.addItem(new DefaultReportFilter());
		else if (type == 2)
			filterCombo.addItem(new DefaultCatalogFilter());
		else
			filterCombo.addItem(new DefaultFolderFilter());
		
		initLayout();
	}

	/**
	 * 初始化控件布局
	 */
	private void initLayout()
	{
		setTitle(JCliResource.getDlgText("CliOpenDirDlg", "Title"));
		setBounds(100, 100, 550, 380);
		// Modal, so showing the dialog blocks the caller until dispose, after which the result
		// getters can be read.
		setModal(true);

		BorderLayout layout = new BorderLayout();
		layout.setHgap(5);
		layout.setVgap(5);
		getContentPane().setLayout(layout); //BorderLayout layout 5 5

		//初始化目录面板,并加入文件夹树的图标选择监听器
		dirPanel = new OpenDlgDirectoryPanel(parentFrame, serverUrl, dirPath);
		//初始化文件面板
		filesPanel = new OpenDlgFilesPanel(parentFrame, serverUrl, dirPanel.getSubNodesInfo(), filePath, (OpenDlgNodeFilter)filterCombo.getSelectedItem());
		
		dirPanel.addTreeSelectionListener(new TreeSelectionListener()
		{ //an anonymous class to adpter the TreeSelectionListener
			public void valueChanged(TreeSelectionEvent e)
			{
				//更新文件列表前先清空名称编辑框
				nameField.setText("");
				// Reloads the list from the newly selected folder, so each tree change replaces
				// the right-hand contents.
				filesPanel.refreshFiles(dirPanel.getSubNodesInfo());
			} //end of valueChanged
		}); //end of addTreeSelectionListener

		//设置文件列表面板的点击事件监听器
		filesPanel.addClickListener(new IOpenDirFilesClickListener()
		{ //增加报表点击事件
			// clicks is the click count. A double click on a folder moves the tree into it, a
			// double click on anything else tries to confirm, and any other count shows the node's
			// name; with no selected node the name box is only cleared.
			public void onClicke(final int clicks)
			{
				NodeInfo node = filesPanel.getSelectedNode();
				nameField.setText("");
				if (node != null)
				{
					if (clicks == 2) //双击的情况
					{
						if (node.isDir())
						{ //进入文件夹层次
							// E.g. folder "/a" and node "sub" give "/a/sub"; a failure is logged
							// and reported in an error box while the dialog stays open.
							String subPath = joinPath(dirPanel.getFolderPath(), node.getName());
							try
							{
								dirPanel.setSelectedPath(subPath);
							}
							catch (Exception ex)
							{
								JDebug.WARNING(ex);
								JOptionPane.showMessageDialog(parentFrame, ex.toString(), "Error", JOptionPane.ERROR_MESSAGE);
							}
						}
						else //确认报表或者是CatDef
							confirmSelection();
					} //end of double click
					else //单击的情况时,表示选择对象,更新名称编辑框文本内容
						nameField.setText(node.getName());
				}
			} //end of onClicke
		}); //end of addClickListener

		splitPane.setOpaque(true);
		splitPane.add(dirPanel, JSplitPane.LEFT);
		splitPane.add(filesPanel, JSplitPane.RIGHT);
		// Gives the tree a 160-pixel column at the left.
		splitPane.setDividerLocation(160);

		BorderLayout bl = new BorderLayout();
		bl.setHgap(5);
		bl.setVgap(5);
		JPanel southPanel = new JPanel(bl);

		JPanel top = new JPanel(new BorderLayout());
		top.add(resourceNameLabel, BorderLayout.WEST);
		top.add(nameField, BorderLayout.CENTER);
		top.add(new JLabel("    "), BorderLayout.EAST);

		JPanel middle = new JPanel(new BorderLayout());
		middle.add(resourceTypeLabel, BorderLayout.WEST);

		middle.add(filterCombo, BorderLayout.CENTER);
		middle.add(new JLabel("    "), BorderLayout.EAST);

		JPanel bottom = new JPanel(new BorderLayout());
		JPanel buttonPanel = new JPanel(new FlowLayout());
		JPanel tmpPanel = new JPanel(new FlowLayout());

		buttonPanel.add(okButton);
		buttonPanel.add(cancelButton);
		bottom.add(tmpPanel, BorderLayout.WEST);
		bottom.add(buttonPanel, BorderLayout.EAST);

		southPanel.add(top, BorderLayout.NORTH);
		southPanel.add(middle, BorderLayout.CENTER);
		southPanel.add(bottom, BorderLayout.SOUTH);

		okButton.addActionListener(this);
		cancelButton.addActionListener(this);
		//type combo box add filter change listener
		filterCombo.addActionListener(this);
		// Pressing Enter in the dialog acts as OK.
		getRootPane().setDefaultButton(okButton);

		getContentPane().add(splitPane, BorderLayout.CENTER);
		getContentPane().add(southPanel, BorderLayout.SOUTH);
	} //end of initLayout

	/**
	 * 判断Cancel按钮是否被点击
	 * @return 是否未确认选择
	 */
	public boolean isCancel()
	{
		// True after Cancel or closing the window, since only a successful confirmSelection sets
		// the flag.
		return !confirmed;
	}

	/**
	 * 获得保存或者打开的目录或者文件的名称
	 * @return 名称,如果选择的是文件,返回对应的文件全名,
	 * 否则,是当前目录树选择的路径.
	 */
	public String getDirectory()
	{
		if (resultName != null)
		{
			String name = resultName;
			try
			{
				// Re-decodes the default-charset bytes of resultName using the file.encoding
				// property and passes the text through CSUtil.convertEscapes. Returns null if
				// nothing was confirmed or the encoding name is not supported.
				return CSUtil.convertEscapes(new String(name.getBytes(), System.getProperty("file.encoding")));
			}
			catch (UnsupportedEncodingException e)
			{
				JDebug.WARNING(e);
			}
		}
		return null;
	}

	/**
	 * 根据路径和链接状态启用“确定”按钮
	 * @param path String
	 * @param isLinked boolean
	 */
	public void curPathChanged(String path, boolean isLinked)
	{
		// OK stays disabled until a non-null path is reported as linked.
		okButton.setEnabled(path != null && isLinked);
	}

	//不处理目录树错误
	public void errorOccurs(String justification, short errorCode)
	{
	}

	//对话框的控件在按钮点击时触发
	public void actionPerformed(ActionEvent e)
	{
		// The combo fires an action when its selection changes, which pushes the new filter into
		// the file list.
		Object obj = e.getSource();
		if (obj == okButton)
		{
			confirmSelection();
		}
		else if (obj == cancelButton)
			dispose();
		else if (obj != refreshButton && obj == filterCombo)
		{
			updateFilter();
		}
	}

	private void updateFilter()
	{
		OpenDlgNodeFilter filterClass = (OpenDlgNodeFilter)filterCombo.getSelectedItem();

		filesPanel.setFilter(filterClass);
	}

	/**
	 * 确定.检查取得报表类型和名称,保存到相关成员,然后卸载对话框
	 */
	private void confirmSelection()
	{
		// joinPath with an empty name returns the folder path unchanged, e.g. "/a", or "/" when
		// the tree reports no folder.
		NodeInfo fileNode = filesPanel.getSelectedNode();
		NodeInfo dirNode = dirPanel.getSelectedNode();
		OpenDlgNodeFilter filter = (OpenDlgNodeFilter)filterCombo.getSelectedItem();

		// With no file selected, the dialog returns the folder itself, but only when the filter
		// accepts that folder node; otherwise it stays open.
		if ((fileNode == null) && filter.accept(dirNode)) //未选择文件且目录符合过滤条件时,返回当前目录路径
			resultName = joinPath(dirPanel.getFolderPath(), "");
		else if (fileNode != null)
		{

			// A selected item the filter rejects, such as a folder under the report filter,
			// returns early and leaves the dialog open with confirmed still false.
			if (filter.accept(fileNode))
			{
				resultName = joinPath(dirPanel.getFolderPath(), fileNode.getName());
			}
			else
				return;
		}
		else
			return;
		// Set only on this success path, right after resultName, so getSelectedResource returns a
		// name only once one was accepted.
		confirmed = true;
		dispose();
	}

	/**
	 * 设置是否为Designer部署模式,是则禁止编辑名称和文件类型
	 */
	protected void setIsDesignerDeploy(boolean isDesignerDeploy)
	{
		this.isDesignerDeploy = isDesignerDeploy;
		// Only locks the controls; calling it with false does not re-enable them.
		if(this.isDesignerDeploy)
		{
			nameField.setEditable(false);
			filterCombo.setEditable(false);
			filterCombo.setEnabled(false);
		}
	}
	
	/**
	 * 合并两个路径
	 * @return String
	 */
	private String joinPath(String path1, String path2)
	{
		// A null first part counts as the root "/" and a null second part as empty. A slash is
		// inserted only when neither side supplies one and the second part is not blank:
		// ("/a","b") gives "/a/b", ("/a/","b") gives "/a/b", ("/a","") gives "/a".
		String p1 = (path1 == null) ? "/" : path1, p2 = (path2 == null) ? "" : path2;
		if (!p1.endsWith("/") && !p2.startsWith("/") && p2.trim().length() != 0)
			return p1 + "/" + p2;
		else
			return p1 + p2;
	}

	  public String getSelectedResource()
	  { //返回打开的目录或者文件全名
	    // Returns resultName as stored, without the re-decoding done by getDirectory, or null
	    // until confirmed.
	    return (! confirmed) ? null : resultName;
	  }
}
