package jet.client.api.misc;

/**
 * Told of each click on the file table of the open dialog, with its click
 * count.
 */
public interface IOpenDirFilesClickListener {

	public void onClicke(int clickCount);
}
