package in.gov.fenletec.beans;

/**
 * Result of one Form 16C export: the name of the PDF written, empty when none
 * was written.
 *
 */
public class FormResponse {

	private String outputFileName;

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}
}
