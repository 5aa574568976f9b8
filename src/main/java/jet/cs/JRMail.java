package jet.cs;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

/**
 * A mail of a report's result: its addresses and text, whether the
 * attachments are compressed, and the formats it is sent in (the
 * attachment dialog's jrs.* values). A task keeps its mails as
 * "jrs.jrmail0", "jrs.jrmail1", ..., each a query string.
 */
public class JRMail extends CSMail {

	public boolean compress;
	public Hashtable sendingFormat;

	private static final String[] KEYS = { "jrs.mailto", "jrs.mailcc", "jrs.mailbcc", "jrs.mailfrom", "jrs.mailsubject",
			"jrs.mailcomments", "jrs.mailcompress" };

	public JRMail() {
	}

	/** Writes the mails into <code>props</code>; entries of an earlier, longer list are removed. */
	public static Properties toProperties(Vector mails, Properties props) throws Exception {
		if (props == null)
			props = new Properties();
		int n = mails == null ? 0 : mails.size();
		for (int i = 0; i < n; i++) {
			JRMail m = (JRMail) mails.elementAt(i);
			Hashtable h = new Hashtable();
			// The format values go in first, so a format key that clashes with a mail key is
			// overridden by the mail's field.
			if (m.sendingFormat != null)
				h.putAll(m.sendingFormat);
			// compress is always written. Null addresses and texts are left out, and read back as
			// null.
			String[] values = { m.to, m.cc, m.bcc, m.from, m.subject, m.comments, String.valueOf(m.compress) };
			for (int k = 0; k < KEYS.length; k++)
				if (values[k] != null)
					h.put(KEYS[k], values[k]);
			props.put("jrs.jrmail" + i, CSUtil.makeNoHeadQuery(h));
		}
		// Entries left from a longer earlier list are removed, up to the first missing index.
		for (int i = n; props.containsKey("jrs.jrmail" + i); i++)
			props.remove("jrs.jrmail" + i);
		return props;
	}

	/** The mails a task keeps. */
	public static Vector fromProperties(Hashtable props) {
		Vector mails = new Vector();
		// Reading stops at the first missing index, so mails after a gap are not read.
		for (int i = 0; props != null && props.get("jrs.jrmail" + i) != null; i++) {
			Properties h = CSUtil.parseQuery((String) props.get("jrs.jrmail" + i));
			JRMail m = new JRMail();
			m.to = (String) h.remove(KEYS[0]);
			m.cc = (String) h.remove(KEYS[1]);
			m.bcc = (String) h.remove(KEYS[2]);
			m.from = (String) h.remove(KEYS[3]);
			m.subject = (String) h.remove(KEYS[4]);
			m.comments = (String) h.remove(KEYS[5]);
			// A missing or unreadable compress value reads as false.
			m.compress = CSUtil.getBoolean((String) h.remove(KEYS[6]));
			m.sendingFormat = new Hashtable();
			// Whatever is left after removing the mail keys becomes the sending format.
			for (Enumeration e = h.keys(); e.hasMoreElements();) {
				Object key = e.nextElement();
				m.sendingFormat.put(key, h.get(key));
			}
			mails.addElement(m);
		}
		return mails;
	}
}
