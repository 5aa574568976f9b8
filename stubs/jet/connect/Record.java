/*
 * STAND-IN for the report engine's data row (the renderer's class): the row of data behind a
 * result object. The stand-in results carry no data rows, so it is empty.
 */
package jet.connect;

public class Record {
}
