package jet.cs;

/**
 * The user cancelled the parameter prompt.
 */
public class ParamCanceledException extends Exception {

	public ParamCanceledException(String msg) {
		super(msg);
	}
}
