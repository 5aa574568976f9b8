package guitools.toolkit;

/**
 * Told by a paint board before and after it redraws its image, so that a
 * component on it can keep its own drawing (such as a caret) out of it.
 */
public interface RepaintImageListener {

	public void beforeDrawImage();

	/**
	 * The listener may draw its own marks again once the image is redrawn.
	 */
	public void afterDrawImage();
}
