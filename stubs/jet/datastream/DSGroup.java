/*
 * STAND-IN for the report engine's group result: a container that has no view of its own.
 */
package jet.datastream;

public class DSGroup extends DSContainer {
}
