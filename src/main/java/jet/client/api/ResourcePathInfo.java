package jet.client.api;

/**
 * A report URL split by the server into its servlet path, the report's
 * catalog and the report itself (resource paths).
 */
public class ResourcePathInfo {

	private String servletPath;
	private String catalog;
	private String report;

	/**
	 * The parts are kept as given, with no check or normalising.
	 */
	public ResourcePathInfo(String servletPath, String catalog, String report) {
		this.servletPath = servletPath;
		this.catalog = catalog;
		this.report = report;
	}

	public String getServletPath() {
		return servletPath;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getReport() {
		return report;
	}
}
