package jet.cs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

import org.junit.Test;

public class CSUtilTest {

	@Test
	public void missingOrUnparsableValuesGiveTheDefault() {
		assertTrue(CSUtil.getBoolean(null, true));
		assertTrue(CSUtil.getBoolean("junk", true));
		assertFalse(CSUtil.getBoolean(" FALSE ", true));
		assertFalse(CSUtil.getBoolean(null));
		assertEquals(7, CSUtil.parseInt(null, 7));
		assertEquals(7, CSUtil.parseInt("7x", 7));
		assertEquals(12, CSUtil.parseInt(" 12 ", 7));
		assertEquals(0, CSUtil.parseInt("junk"));
		assertEquals(-1L, CSUtil.parseLong("", -1));
		assertEquals(5000000000L, CSUtil.parseLong("5000000000"));
	}

	@Test
	public void queryStringsRoundTrip() {
		Properties p = CSUtil.parseQuery("?jrs.mailto=a%40b.com&jrs.mailsubject=Q%261+report&empty=");
		assertEquals("a@b.com", p.get("jrs.mailto"));
		assertEquals("Q&1 report", p.get("jrs.mailsubject"));
		assertEquals("", p.get("empty"));
		assertEquals(p, CSUtil.parseQuery(CSUtil.makeNoHeadQuery(p)));
		assertFalse(CSUtil.makeNoHeadQuery(p).startsWith("?"));
	}

	@Test
	public void escapesAndReplacements() {
		assertEquals("a%20b/c%C3%A9.cls", CSUtil.replWithEsc("a b/cé.cls", "./"));
		assertEquals("a b/cé.cls", CSUtil.convertEscapes("a%20b/c%C3%A9.cls"));
		assertEquals("100%", CSUtil.convertEscapes("100%"));
		assertEquals("a%20b%20c", CSUtil.replaceSubstrings("a b c", " ", "%20"));
		assertNull(CSUtil.htToProp(null));
	}

	@Test
	public void destinationsAreNumberedAndOldOnesDropped() throws Exception {
		Properties props = new Properties();
		props.put("jrs.ftp2", "stale");
		Vector items = new Vector();
		for (String host : new String[] { "h1", "h2" }) {
			Hashtable h = new Hashtable();
			h.put("jrs.ftpHost", host);
			items.addElement(h);
		}
		CSUtil.toProperties(items, props);
		assertEquals("h2", CSUtil.parseQuery((String) props.get("jrs.ftp1")).get("jrs.ftpHost"));
		assertFalse(props.containsKey("jrs.ftp2"));
	}
}
