package jet.cs;

/**
 * A parameter value could not be parsed.
 */
public class ParseParamValuesException extends Exception {

	public ParseParamValuesException(String msg) {
		super(msg);
	}
}
