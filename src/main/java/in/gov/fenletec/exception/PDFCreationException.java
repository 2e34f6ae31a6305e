package in.gov.fenletec.exception;

/**
 * Thrown when a Form 16C PDF can't be created.
 *
 */
public class PDFCreationException extends Exception {

	private static final long serialVersionUID = 1L;

	public PDFCreationException(String message) {
		super(message);
	}
}
