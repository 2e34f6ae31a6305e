/*
 * Holds the application's shared string constants: the properties file location, form type tags,
 * resource paths for each report template, table column headings, and fixed identifiers and
 * version tags. They are static final Strings set from literals, so they are compile-time
 * constants that Java copies into any class that reads them, and changing a value means
 * recompiling those classes too.
 */
package in.gov.fenletec.constants;

/**
 * This class consist of all the constants used in
 * Application.
 *                    
 *
 */
public class Constants {
	
	// property file name
	public static final String PROPERTIES_FILE = "resources/tds.properties";
	
	public static final String FORM_16_TYPE  = "FORM16";
	
	public static final String FORM_16A_TYPE  = "FORM16A";
	
	/**
	 * Each report has three paths: the .jrxml source, the compiled .jasper and the filled
	 * .jrprint. The leading slash makes a path start at the classpath root when passed to
	 * Class.getResource, as the exporter does for its Form-16C template.
	 */
	public static final String INITIAL_FILE_PATH = "/resources/Form-16A.jrxml";

	public static final String COMPILED_FILE_PATH = "/resources/Form-16A.jasper";

	public static final String JRPRINT_FILE_PATH = "/resources/Form-16A.jrprint";
	
	/**
	 * The payment summary, tax deducted, CIN, BIN and verification reports each follow the same
	 * source, compiled and filled path pattern as Form-16A.
	 */
	public static final String PAYMENT_TABLE_FILE_PATH = "/resources/Payment_Summary.jrxml";
	
	public static final String PAYMENT_TABLE_COMPILED_PATH = "/resources/Payment_Summary.jasper";
	
	public static final String PAYMENT_TABLE_JRPRINT_PATH = "/resources/Payment_Summary.jrprint";
	
	public static final String TAX_TABLE_FILE_PATH = "/resources/Tax_Deducted.jrxml";
	
	public static final String TAX_TABLE_COMPILED_PATH = "/resources/Tax_Deducted.jasper";
	
	public static final String TAX_TABLE_JRPRINT_PATH = "/resources/Tax_Deducted.jrprint";
	
	public static final String CIN_TABLE_FILE_PATH = "/resources/CIN_Tax_Deducted.jrxml";
	
	public static final String CIN_TABLE_COMPILED_PATH = "/resources/CIN_Tax_Deducted.jasper";
	
	public static final String CIN_TABLE_JRPRINT_PATH = "/resources/CIN_Tax_Deducted.jrprint";

	public static final String BIN_TABLE_FILE_PATH = "/resources/BIN_Tax_Deducted.jrxml";
	
	public static final String BIN_TABLE_COMPILED_PATH = "/resources/BIN_Tax_Deducted.jasper";
	
	public static final String BIN_TABLE_JRPRINT_PATH = "/resources/BIN_Tax_Deducted.jrprint";

	public static final String VERIFICATION_FILE_PATH = "/resources/Verification.jrxml";
	
	public static final String VERIFICATION_COMPILED_PATH = "/resources/Verification.jasper";
	
	public static final String VERIFICATION_JRPRINT_PATH = "/resources/Verification.jrprint";
	
	/**
	 * Column headings for the payment summary table, stored as the exact text to display.
	 */
	public static final String PAYMENT_COL_AMOUNT = "Amount paid/credited";
	
	public static final String PAYMENT_COL_NATURE = "Nature of Payment";
	
	public static final String PAYMENT_COL_DATE = "Date of payment";
	
	public static final String PAYMENT_COL_BOOK_STATUS = "Status of Booking";
	
	public static final String PAYMENT_COL_REFERENCE_NO = "Reference No";

	public static final String TAX_DEDUCTED_COL_QUARTER = "Quarter";
	
	public static final String TAX_DEDUCTED_COL_RECIEPT = "Reciept Numbers";
	
	public static final String TAX_DEDUCTED_COL_DEDUCTION = "Tax Deducted";
	
	public static final String TAX_DEDUCTED_COL_DEPOSIT = "Tax Deposited";
	
	/**
	 * The BIN and CIN tables each have their own "Tax Deposited" constant, so one table's heading
	 * can change without affecting the others.
	 */
	public static final String BIN_COL_TAX_DEPOSITED = "Tax Deposited";
	
	public static final String BIN_COL_RECIEPT = "Receipt Numbers";
	
	public static final String BIN_COL_DDO_SEQUENCE = "DDO Sequence Number";
	
	public static final String BIN_COL_DEPOSIT_DATE = "Deposit Date";
	
	public static final String BIN_COL_BOOK_STATUS = "Booking Status";
	
	public static final String CIN_COL_TAX_DEPOSITED = "Tax Deposited";
	
	public static final String CIN_COL_BSR_CODE = "BSR Code";
	
	public static final String CIN_COL_DEPOSIT_DATE = "Deposit Date";
	
	public static final String CIN_COL_CHALLAN_NUM = "Challan Serial Number";
	
	public static final String CIN_COL_BOOK_STATUS = "Booking Status";
	
	public static final String BARCODE_SALT = "OHLG4S";
	
	public static final String CPC_IDENTIFIER = "TDSCPC";
	
	/**
	 * The converter and input file versions are separate constants that hold the same value, so
	 * either can change on its own.
	 */
	public static final String CONVERTER_VERSION = "V1.1";
	
	public static final String INPUT_FILE_VERSION = "V1.1";
	
	public static final String TEXT_FILE_TYPE = "TBR";

}
