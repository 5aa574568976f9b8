package jet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class JCliResourceTest {

	@Test
	public void textsComeFromTheBundles() {
		assertEquals("Edit Task 42", JCliResource.getMessage("CS_MSG_21", "42"));
		assertEquals("Error", JCliResource.getDlgText("Public", "error"));
		assertEquals(JCliResource.getMessage("MAIL_1"), JResource.getMessage("MAIL_1"));
		assertEquals("NO_SUCH_KEY", JCliResource.getMessage("NO_SUCH_KEY"));
		assertNotNull(JCliResource.getImage("file16resule"));
	}
}
