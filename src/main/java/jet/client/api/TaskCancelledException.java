package jet.client.api;

/**
 * A task ran out of its time limit before its result could be shown.
 */
public class TaskCancelledException extends Exception {

	/**
	 * The message is passed on as the exception's text.
	 */
	public TaskCancelledException(String msg) {
		super(msg);
	}
}
