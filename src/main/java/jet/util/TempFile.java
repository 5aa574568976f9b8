package jet.util;

import java.io.File;
import java.io.IOException;

/**
 * Names temporary files: <code>dir</code> (the system's temporary folder
 * when empty), a prefix and an extension.
 */
public class TempFile {

	private String dir;
	private String prefix;
	private String ext;

	public TempFile(String dir, String prefix, String ext) {
		this.dir = dir;
		this.prefix = prefix;
		this.ext = ext;
	}

	public File createTempFile() throws IOException {
		// A null or empty dir means the system's temporary folder.
		File d = (dir == null || dir.length() == 0) ? null : new File(dir);
		File f = File.createTempFile(prefix, "." + ext, d);
		// The file is removed when the JVM ends normally.
		f.deleteOnExit();
		return f;
	}
}
