/*
 * STAND-IN for the report engine's reference result: stands for a result object kept once and
 * shown where it is referred to.
 */
package jet.datastream;

public class DSReference extends JRObjectResult {

	private JRObjectResult refData;

	public DSReference(JRObjectResult refData) {
		this.refData = refData;
	}

	public JRObjectResult getRefData() {
		return refData;
	}
}
