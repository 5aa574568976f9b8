/*
 * Draws the files table's name cell with an icon chosen from the row's type text and the table's
 * normal or selection colours.
 */
package jet.client.api.misc;

import java.awt.Component;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

import jet.JCliResource;

//自定义表格渲染器
class OpenDlgTableRender extends DefaultTableCellRenderer
{
	public OpenDlgTableRender()
	{
		super();
	}

	public Component getTableCellRendererComponent(JTable table, Object value,
																								 boolean isSelected, boolean hasFocus, int row, int column)
	{
		//获取表中文件名称
		String fileName = String.valueOf(table.getValueAt(row, 0)).trim();
		String type = String.valueOf(table.getValueAt(row, 1)).trim();

		ImageIcon icon = null;

		// Types are compared exactly, except "Folder", which ignores case; any other text,
		// including "null", leaves no icon.
		if(type.equals("Report Set"))
		{
			Image iconreport=JCliResource.getImage("filereport");
			icon = new ImageIcon(iconreport);
		}
		else if(type.equals("Result"))
		{
			Image iconresult=JCliResource.getImage("file16resule");
			icon = new ImageIcon(iconresult);
		}
		else if(type.equals("Catalog"))
		{
			Image iconcatalog=JCliResource.getImage("file16catalog");
			icon = new ImageIcon(iconcatalog);
		} else if(type.equalsIgnoreCase("Folder"))
		{
			Image iconfolder=JCliResource.getImage("yellowfolder");
			icon = new ImageIcon(iconfolder);
		}

		// Opaque so the chosen background is painted.
		setOpaque(true);
		setIcon(icon);
		setText(fileName);
		//选择状态
		if(isSelected)
		{
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}
		else
		{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}

		return this;
	}
}
