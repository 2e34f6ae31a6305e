package in.gov.fenletec.beans;

/**
 * Input of one Form 16C export: the SP record line (body), the FH and FT
 * lines joined by a new line (footer) and the folder the PDF is written to.
 *
 */
public class FormRequest {

	private String body;

	private String footer;

	private String outputFolderPath;

	public FormRequest(String body, String footer, String outputFolderPath) {
		this.body = body;
		this.footer = footer;
		this.outputFolderPath = outputFolderPath;
	}

	public String getBody() {
		return body;
	}

	public String getFooter() {
		return footer;
	}

	public String getOutputFolderPath() {
		return outputFolderPath;
	}
}
