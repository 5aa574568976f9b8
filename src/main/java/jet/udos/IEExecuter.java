package jet.udos;

import guitools.toolkit.HyperLinkExecutable;

import html.HelpFrame;

import java.awt.Component;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.URL;

import jet.log.JRLogger;
import jet.util.SystemTools;
import jet.util.TempFile;

/**
 * 超連結執行器, 在瀏覽器中開啟 URL.
 * 在 WinNT 下寫出暫存的 URL 捷徑檔並以 CMD /c start 開啟,
 * 其他的情況則採用 start 的方式開啟; 失敗時改用 HelpFrame 顯示.
 */
public class IEExecuter implements HyperLinkExecutable {

    /** url 暫存檔*/
    TempFile urlTempFile = new TempFile("", "~url", "url");
    /**
     * Shared by all instances and created on the first failure only.
     */
    static HelpFrame helpFrame;
    private static JRLogger logger = JRLogger.getLogger(IEExecuter.class.getName());

    /**
     * To execute class. called in while mouse clicked object component.
     * @param comp                object that will be parent of dialog.
     * @param componentId        component Id.
     * @param url                URL string.
     * @return                    error string if occurred error.
     */
    public String execute(Component comp, String componentId, String url) {
        // A null or empty URL does nothing and reports no error.
        if (url ==null || url.length() == 0) return null;
        
        Runtime rt = Runtime.getRuntime();
        try {
            if (SystemTools.isWinNT) {
                File f = urlTempFile.createTempFile();
                FileOutputStream fos = new FileOutputStream(f);
                PrintWriter ps = new PrintWriter(fos);
                ps.println("[InternetShortcut]");
                // A URL with a line break throws here, which falls through to the HelpFrame
                // fallback.
                ps.println("URL=" + singleLine(url));
                ps.println("Modified=F0DB6E5C9293BE0179");
                ps.close();
                fos.close();
                // an argument list, so a path with spaces stays one argument; the empty one is
                // the window title that start takes first
                rt.exec(new String[] {"cmd", "/c", "start", "", f.getAbsolutePath()}).waitFor();
                // Nothing calls notify, so this is a plain 3-second delay. wait requires holding
                // the lock on this.
                synchronized(this) {
                    //這是為了令IEExecuter執行時有時間開啟IE後，必頇將它剛才所產生的暫存URL檔刪除
                    try { wait(3000); } catch (Exception ex) { }
                }
                f.delete();
            } else {
                // This branch does not wait for the process and leaves no temp file.
                rt.exec(new String[] {"start", url});
            }
        } catch (Exception e) {
            // Any failure in the branches above shows the URL in a HelpFrame instead. The first
            // error's message is returned only if that also fails with an IOException.
            try {
                if (helpFrame == null) helpFrame = new HelpFrame();
                helpFrame.setLocation(new URL(url));
            }catch(IOException ee) {
                if (logger.isErrorEnabled())
                    logger.error("", ee);
                return e.getMessage();
            }
        }
        return null;
    }

    /**
     * 確認 URL 不含換行字元, 以免寫出多餘的捷徑檔內容.
     * @param url URL string.
     * @return the URL string.
     * @throws IOException if the URL contains a line break.
     */
    private static String singleLine(String url) throws IOException {
        if (url.indexOf('\r') >= 0 || url.indexOf('\n') >= 0) {
            throw new IOException("Invalid URL: " + url);
        }
        return url;
    }
}
