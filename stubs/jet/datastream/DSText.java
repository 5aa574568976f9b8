/*
 * STAND-IN (part of the result reader stand-in): a text object of a result page.
 */
package jet.datastream;

public class DSText extends JRVisiableResult {
}
