/*
 * Static helpers shared by the client UI: a platform-dependent control font, loaders that fill an
 * AWT Choice or Swing JComboBox, an OS check and date-time formatting. The Vector loaders hand
 * each call to the Enumeration loaders, which turn each element into a label according to its
 * type. The public static fields are shared mutable state, and all formatting goes through one
 * shared SimpleDateFormat.
 */
package jet.cs.ui;

import guitools.UIResource;

import java.awt.Choice;
import java.awt.Font;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.TimeZone;
import java.util.Vector;

import javax.swing.JComboBox;

public class CSGuiUtil {

    public static Font CSFont = UIResource.getFont("Control Font");

    static {
        // Runs after CSFont's initializer. On any platform whose os.name doesn't start with
        // Windows, it replaces the resource font with a plain 12-point font.
        if (!isWindows()) {
            CSFont = new Font("CSFont", Font.PLAIN, 12);
        }
    }

    public static int unx = 10;

    public static boolean isInModDlg = false;

    public static void loadToChoice(String[] strings, Choice choice) {

        for (int i = 0; i < strings.length; i++) {
            choice.add(strings[i]);
        }
    }

    public static void loadToComboBox(String[] strings, JComboBox box) {

        for (int i = 0; i < strings.length; i++) {
            box.addItem(strings[i]);
        }
    }

    public static void loadToComboBox(Vector strings, JComboBox box) {
        // Null arguments return silently here, unlike the Choice and array loaders.
        if (strings == null || box == null) {
            return;
        }
        loadToComboBox(strings.elements(), box);
    }

    public static void loadToComboBox(Enumeration strings, JComboBox box) {
        Object item = null;

        while (strings.hasMoreElements()) {
            item = strings.nextElement();

            if (item instanceof String) {
                box.addItem((String) item);
            } else if (item instanceof String[]) {
                // Only the first element of a String[] is shown; an empty array throws
                // ArrayIndexOutOfBoundsException.
                box.addItem(((String[]) item)[0]);
            } else if (item instanceof File) {
                // drop the four-character file extension
                String fn = ((File) item).getName();
                // Example: report.xml becomes report. A name shorter than four characters throws
                // StringIndexOutOfBoundsException.
                fn = fn.substring(0, fn.length() - 4);
                box.addItem(fn);
            } else {
                // Other objects are added as they are, so the box shows their toString.
                box.addItem(item);
            }
        }
    }

    public static void loadToChoice(Vector strings, Choice choice) {

        loadToChoice(strings.elements(), choice);
    }

    public static void loadToChoice(Enumeration strings, Choice choice) {
        Object item = null;
        while (strings.hasMoreElements()) {
            item = strings.nextElement();
            // Unlike the combo box loader, this skips elements of any other type.
            if (item instanceof String)
                choice.add((String) item);
            else if (item instanceof String[])
                choice.add(((String[]) item)[0]);
            else if (item instanceof File) {
                String fn = ((File) item).getName();
                fn = fn.substring(0, fn.length() - 4);
                choice.add(fn);
            }
        }
    }

    public static boolean isWindows() {
        String OSName = System.getProperty("os.name");
        // A missing os.name counts as not Windows.
        if (OSName == null) {
            return false;
        } else {
            return OSName.startsWith("Windows");
        }
    }

    public static int getRealHeight(int h) {

        return h;
    }

    public static SimpleDateFormat df = new SimpleDateFormat("EEE MMM d HH:mm:ss z yyyy");

    public static String toDateTimeString(Date d, String tz) {

        // A null id selects the default zone, and TimeZone.getTimeZone returns GMT for an id it
        // doesn't recognize.
        return toDateTimeString(d, tz == null ? TimeZone.getDefault() : TimeZone.getTimeZone(tz));
    }

    public static String toDateTimeString(Date d, TimeZone z) {

        // Each call sets the zone on the shared formatter, so the zone from the last call stays on
        // df. A null zone means the default zone, and a null date means the current time.
        df.setTimeZone(z == null ? TimeZone.getDefault() : z);
        return df.format(d == null ? new Date() : d);
    }
}
