/*
 * STAND-IN for the report engine's image property: an image and the local file it came from.
 */
package jet.controls;

import java.awt.Image;

import jet.util.Propertiable;

public class JetImgProperty implements Propertiable {

	private Image image;
	private String localPath;

	public JetImgProperty(Image image, String localPath) {
		this.image = image;
		this.localPath = localPath;
	}

	public Object getObject() {
		return image;
	}

	public boolean isChangeByOther() {
		return false;
	}

	public String getLocalPath() {
		return localPath;
	}
}
