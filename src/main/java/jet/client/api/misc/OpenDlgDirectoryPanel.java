/*
 * Shows a lazily loaded folder tree for picking a server directory, with a "My Reports" branch for
 * the logged-in user (only when one is found) and a "Public Reports" branch rooted at "/".
 * Construction gets the current user, builds the tree, then walks the requested initial path,
 * loading each level's children from the server through JRClient.getSubNodesInfo as it descends.
 * Selecting a node records its path in folderPath, caches that folder's sorted entries in
 * subNodes, adds its subfolders to the tree and pre-loads one level below each. It then forwards
 * the event to listeners registered on the panel. Each tree node carries a has-expanded flag, so a
 * folder's children are added to the tree only on its first visit.
 */
package jet.client.api.misc;

import guitools.toolkit.JDebug;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;

import jet.JCliResource;
import jet.client.api.JRClient;
import jet.client.api.JRResponseException;
import jet.client.api.NodeInfo;

/**
 * Target Web Browser client open directory select panel
 */
public class OpenDlgDirectoryPanel extends JPanel
	 implements TreeSelectionListener
{

	/**
	 * url is the server base URL passed to every JRClient call; initialPath may be null or blank,
	 * in which case the default selection made while building the tree stands.
	 */
	public OpenDlgDirectoryPanel(Frame parentFrame, String url, String initialPath)
	{
		this.parentFrame = parentFrame;
		this.baseUrl = url;
		this.initialPath = initialPath;
		// init reads parentFrame, baseUrl and initialPath, so these assignments must come first.
		init();
	}

	/**
	 * 初始化控件
	 */
	private void init()
	{
		//设定布局
		this.setLayout(new BorderLayout());

		//获取当前用户
		currentUser = JRClient.getCurrentUser(parentFrame, 
																					baseUrl);
		//生成树
		buildTree();
		// Errors while walking or loading initialPath are shown in an error dialog, and the label
		// and tree are still added below, so the panel appears with whatever tree was already
		// built.
		try
		{
			//设置选中路径
			setSelectedPath(initialPath);
			// With a null or blank initialPath, folderPath and subNodes keep whatever the selection
			// listener loaded, or stay null if nothing was selected.
			if(initialPath != null && initialPath.trim().length()>0)
			{
				//构造文件表内容
				folderPath = initialPath;
				//取得当前子节点信息
				subNodes = JRClient.getSubNodesInfo(parentFrame,													baseUrl, initialPath);
				//对子节点排序
				Collections.sort(subNodes, new OpenDlgNodeComparator());
			}
		}
		catch(Exception ex)
		{
			JDebug.WARNING(ex);
			JOptionPane.showMessageDialog(parentFrame,
                                    ex.toString(),
																		JCliResource.getDlgText("Public", "error"),
																		JOptionPane.ERROR_MESSAGE);
		}
		this.add(label, BorderLayout.NORTH);
		this.add(scrollPane, BorderLayout.CENTER);
	}

	/**
	 * 构造树
	 */
	private void buildTree()
	{
		//生产根节点
		rootNode = new OpenDirTreeNode(null, "Root", null);
		//用户节点
		if(currentUser != null && !currentUser.trim().equals(""))
		{
			// The user branch exists only when getCurrentUser returned a non-blank name; its path
			// is "/USERFOLDERPATH/" plus the user name, which findPath compares against
			// initialPath as a prefix.
			String userPath = "/USERFOLDERPATH/"+JRClient.getUser();
			userNode = new OpenDirTreeNode
			(new NodeInfo(null, userPath,false, true, true), 
													"My Reports",
													userPath);
		rootNode.add(userNode);	
		}else
			userNode = null;

		//公用文件夹节点
		publicNode = new OpenDirTreeNode
		(new NodeInfo(null, "/",false, true, true), 
												 "Public Reports",
												 "/");
		// The public branch is always present with path "/", so findPath can descend into it for
		// any absolute path the user branch did not match.
		rootNode.add(publicNode);

			//设置树
		tree = new JTree(rootNode);
		// Single selection keeps getSelectionPath pointing at the one node that valueChanged and
		// getSelectedNode read.
		DefaultTreeSelectionModel dtsm = new DefaultTreeSelectionModel();
		//选择方式：只能单选
		dtsm.setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
		tree.setSelectionModel(dtsm);

		// The synthetic root is hidden; root handles let the two top branches be expanded.
		tree.setRootVisible(false);
		tree.setShowsRootHandles(true);
		tree.setCellRenderer(new OpenDirTreeRenderer());

		scrollPane.setViewportView(tree);

		//增加展开某结点事件
		tree.addTreeExpansionListener(new TreeExpansionListener()
		{
			/**
			 * 缩回某节点事件
			 *
			 * @param e
			 */
			public void treeCollapsed(TreeExpansionEvent e)
			{
				// Collapsing a node selects it, so valueChanged runs and folderPath follows the
				// clicked folder.
				if(tree!= null)
					tree.setSelectionPath(e.getPath());
			}

			/**
			 * 展开某节点事件
			 *
			 * @param e
			 */
			public void treeExpanded(TreeExpansionEvent e)
			{
				// Expanding likewise selects the node; valueChanged then adds its children and
				// pre-loads their subfolders.
				if(tree!= null)
					tree.setSelectionPath(e.getPath());
			}
		}
		);
		// The panel listens before the default selection below, so that selection already goes
		// through valueChanged and loads the starting folder.
		tree.addTreeSelectionListener(this);
		//设置显示缺省的初始节点路径
		if(currentUser!= null && !currentUser.trim().equals(""))
		{
			// Selecting the user folder sets folderPath to its path and loads its entries;
			// expanding it then shows its subfolders.
			tree.setSelectionPath(new TreePath(userNode.getPath()));
			tree.expandPath(new TreePath(userNode.getPath()));
		}
		else
			tree.setSelectionPath(new TreePath(publicNode.getPath()));

		// Loads the public branch's subfolders so it shows an expand handle. Failures leave the
		// branch empty without a message. If the public node was just selected, valueChanged has
		// already set its flag and this call adds nothing.
		try
		{
			//扩展公共文件夹
			expandNode(publicNode);
		}
		catch(Exception ex)
		{
		}
	}

	/**
	 * 扩展某OpenDirTreeNode
	 * @param node OpenDirTreeNode
	 * @exception MalformedURLException the malformed URL exception
	 * @exception IOException the IO exception
	 * @exception JRResponseException jr response exception
	 */
	private void expandNode(OpenDirTreeNode node)
		throws MalformedURLException, IOException, JRResponseException
	{
		if(node!= null)
		{
			// The flag is read, then set, so a later call on the same node skips the server
			// request.
			boolean isHasExpanded = node.getHasExpanded();//是否已经展开
			//取得节点的路径
			node.setHasExpanded(true);
			String path = node.getCurrentPath();
			if(isHasExpanded==false)
			{
				//获得子节点信息
				Vector tSubNodes = JRClient.getSubNodesInfo
				(parentFrame, baseUrl,path);
				//排序
				Collections.sort(tSubNodes, new OpenDlgNodeComparator());

				for(int i = 0; i < tSubNodes.size(); i++)
				{

					NodeInfo sub = (NodeInfo)tSubNodes.get(i);
					// Only entries with isSelf() false and isDir() true become child nodes, so
					// files stay out of the tree.
					if(!sub.isSelf() && sub.isDir())
						node.add(new OpenDirTreeNode(sub, sub.getName(), sub.getName()));
				}

			}
		}
	}

	/**
	 * 根据传入的路径展开树
	 * @param path 路径
	 * @exception MalformedURLException the malformed URL exception
	 * @exception IOException the IO exception
	 * @exception JRResponseException jr response exception
	 */
	public void setSelectedPath(String path)
		throws MalformedURLException, IOException, JRResponseException
	{
		// The user branch is tried before the public one; if neither matches, the current
		// selection is left unchanged.
		if(rootNode!=null)
		{
			TreePath tp = null;
			// userNode is null when there is no current user, and findPath treats a null node as
			// no match.
			if(tp ==null)
				tp = findPath(userNode, path);
			if(tp ==null)
				tp = findPath(publicNode, path);
			if(tp!=null)
			{
				// Selecting fires valueChanged, which sets folderPath and loads the folder's
				// entries.
				tree.setSelectionPath(tp);
				tree.setSelectionPath(tp);
			}
		}

	}

	/**
	 * Recursive prefix walk: a node whose current path equals path is the match. If path only
	 * starts with the node's path, the node's children are loaded if needed and tried in order,
	 * and the first hit is returned. For example, "/sales" starts with "/" and descends into the
	 * public branch, but it does not start with "/USERFOLDERPATH/..." and so loads nothing under
	 * the user branch.
	 */
	private TreePath findPath(OpenDirTreeNode node, String path)
		throws MalformedURLException, IOException, JRResponseException
	{
		if(node !=null && path !=null )
		{
			if(path.equals(node.getCurrentPath()))
			{
				return new TreePath(node.getPath());
			}
			else if(path.startsWith(node.getCurrentPath()))
			{
				//先展开path
				if(!node.getHasExpanded()) //未展开
					expandNode(node);
				//循环所有的子节点并判断子是否符合路径
				for(int i=0;i<node.getChildCount();i++)
				{
					TreePath cp = findPath((OpenDirTreeNode)node.getChildAt(i),path);
					if(cp !=null)
						return cp;
				}
			}
		}

		// Reached for a null node or path, a non-prefix path, or when no child matches.
		return null;
	}

	/**
	 * Called whenever the value of the selection changes.
	 * @param e the event that characterizes the change.
	 */
	public void valueChanged(TreeSelectionEvent e)
	{
		// Server or cast errors are shown in a dialog, and panel listeners are not notified in
		// that case.
		try
		{
			OpenDirTreeNode node = null;
			if(tree.getSelectionPath() != null)
				node = (OpenDirTreeNode)tree.getSelectionPath().getLastPathComponent();
			// A cleared selection ends here, leaving folderPath and subNodes as they were and
			// notifying no one.
			if(node== null)
				return;

			boolean isHasExpanded = node.getHasExpanded();//是否已经展开
			//取得节点的路径
			node.setHasExpanded(true);
			String path = node.getCurrentPath();

			// The entries are fetched again only when the selected path differs from the last one,
			// ignoring case; reselecting the same folder reuses the cached subNodes.
			if(path!=null && !path.equalsIgnoreCase(folderPath))
			{
				//更新路径
				folderPath = path;

				//获取当前路径的下级节点信息
				subNodes = JRClient.getSubNodesInfo
									 (parentFrame, baseUrl, path);
				//排序
				Collections.sort(subNodes, new OpenDlgNodeComparator());
			}
			// Subfolders are added on the first visit only; later visits would otherwise duplicate
			// children.
			if(isHasExpanded==false)
			{
				//更新下层树
				for(int i = 0; i < subNodes.size(); i++)
				{
					NodeInfo sub = (NodeInfo)subNodes.get(i);
					if(!sub.isSelf() && sub.isDir())
						node.add(new OpenDirTreeNode(sub, sub.getName(), sub.getName()));
				}
			}

			//扩充开树
			for(int i=0;i<node.getChildCount();i++)
			{
				// Loading one level deeper gives each child folder its own subfolders, and with
				// them an expand handle.
				expandNode((OpenDirTreeNode)node.getChildAt(i));
			}
			tree.validate();

			// Listeners run in registration order after folderPath and subNodes are updated, so
			// they can read getFolderPath and getSubNodesInfo.
			for(int i=0;i<selectionListeners.size();i++)
			{
				((TreeSelectionListener)selectionListeners.get(i)).valueChanged(e);
			}
		}
		catch(Exception ex)
		{
			JDebug.WARNING(ex);
			JOptionPane.showMessageDialog(parentFrame,
                                    ex.getMessage(),
																		JCliResource.getDlgText("Public", "error"),
																		JOptionPane.ERROR_MESSAGE);
		}
	}

	//取得当前选择的路径
	public String getFolderPath()
	{
		// Null until a folder is selected or initialPath is loaded.
		return folderPath;
	}

	public NodeInfo getSelectedNode()
	{
		OpenDirTreeNode node = null;
		// Reads the tree's current selection and returns null when nothing is selected.
		if(tree.getSelectionPath() != null)
			node = (OpenDirTreeNode)tree.getSelectionPath().getLastPathComponent();
		if(node!=null)
			return node.getNodeInfo();
		else
			return null;
	}

	/**
	 * 取得当前路径的下级子节点
	 */
	public Vector getSubNodesInfo()
	{
		// Returns the panel's own sorted Vector, files included, not just folders.
		return subNodes;
	}

	public void addTreeSelectionListener(TreeSelectionListener l)
	{
		selectionListeners.add(l);
	}

	//变量
	//文件路径
	private JLabel label = new JLabel(JCliResource.getDlgText("Public", "directory")+":");//"目录:"
	//滚动面板
	private JScrollPane scrollPane = new JScrollPane();
	//树
	private JTree tree = null;

	private Frame parentFrame = null;
	private String baseUrl = null;
	private String initialPath = null;
	private String currentUser = null;
	/**
	 * Path whose entries are cached in subNodes; compared case-insensitively to decide whether to
	 * reload.
	 */
	private String folderPath = null;
	private NodeInfo expandPath = null;
	//根节点
	private OpenDirTreeNode rootNode = null;
	//用户文件夹
	private OpenDirTreeNode userNode = null;
	//公用文件夹
	private OpenDirTreeNode publicNode = null;
	//子节点
	private Vector subNodes = null;

	//路径选择事件
	private Vector selectionListeners = new Vector();
}
