/*
 * Wraps one task list panel and forwards server URL and refresh calls to it after checking whether
 * it is a scheduled, active or completed list; any other panel type ignores both calls.
 */
package jet.client.api.gui;

import java.awt.Panel;

import javax.swing.JPanel;

import jet.client.api.misc.CliActiveListPanel;
import jet.client.api.misc.CliCompletedListPanel;
import jet.client.api.misc.CliScheduledListPanel;

public class TaskListHolder
{
  private JPanel listPanel = null;

  public TaskListHolder(JPanel jPanel)
  {
    listPanel = jPanel;
  }

  public void setServerURL(String url)
  {
    if (listPanel instanceof CliScheduledListPanel)
      ( (CliScheduledListPanel) listPanel).setServerURL(url);
    else if (listPanel instanceof CliActiveListPanel)
      ( (CliActiveListPanel) listPanel).setServerURL(url);
    else if (listPanel instanceof CliCompletedListPanel)
      ( (CliCompletedListPanel) listPanel).setServerURL(url);
  }

  /**
   * 刷新任务列表
   */
  public void refreshList()
  {
    // Each panel type has its own doRefresh, hence the separate casts.
    if (listPanel instanceof CliScheduledListPanel)
      ( (CliScheduledListPanel) listPanel).doRefresh();
    else if (listPanel instanceof CliActiveListPanel)
      ( (CliActiveListPanel) listPanel).doRefresh();
    else if (listPanel instanceof CliCompletedListPanel)
      ( (CliCompletedListPanel) listPanel).doRefresh();
  }

  public JPanel getJListPanel()
  {
    return listPanel;
  }

  public Panel getListPanel()
  {
    return null;
  }

}
