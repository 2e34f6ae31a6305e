/*
 * Builds a single Form16CBean from one caret-delimited body record and a two-line text that holds
 * a header line and a footer line. parse splits the text into its two lines, splits all three
 * strings on '^', and fills the bean in a fixed order: header, then footer, then body. The body
 * step reads the quarter and original receipt number back from the bean, so it relies on the
 * header step having run first. Body values also become four Swing table models, and any failure
 * during parsing surfaces as a PDFCreationException.
 */
package in.gov.fenletec.parser;

import in.gov.fenletec.beans.Form16CBean;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.util.NumAmtToWordConverter;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import javax.swing.table.DefaultTableModel;

public class Form16CParser {

	/**
	 * Always returns a one-element array whose only bean is filled by the three populate methods.
	 * The withDigitalSignature flag is not read here. Any exception raised by them is rethrown as
	 * a PDFCreationException with a fixed message, and the original cause is not attached.
	 */
	public static Form16CBean[] parse(String body, String footer, boolean withDigitalSignature) 
			throws PDFCreationException {
		Form16CBean[] form16CBean = null;
		
		try{
			
			form16CBean = new Form16CBean[1];
			form16CBean[0] = new Form16CBean();
		
			// The text must contain at least two lines: index 0 is the header and index 1 is the
			// footer. Fewer lines throw ArrayIndexOutOfBoundsException, which the catch below
			// converts.
			String[] dataArray = footer.split("\\n");
		
			String header = dataArray[0];
			String footerString = dataArray[1];
		
			// The limit of -1 keeps trailing empty fields, so positional indices stay fixed even
			// when the last fields are blank. For example, "a^^" yields three elements, not one.
			String[] headerArray =  header.split("\\^" , -1);
			String[] footerArray =  footerString.split("\\^" , -1);
			String[] bodyArray =  body.split("\\^" , -1);			
			
			populateFHData(form16CBean[0], headerArray);
			populateFTData(form16CBean[0],footerArray);
			// Must run after populateFHData, because it reads the periodicity and original receipt
			// number that the header step stored in the bean.
			populateSPData(form16CBean[0],bodyArray);
	
		}catch (Exception ex) {
   		   throw new PDFCreationException("Error while converting date into other format");
        }
		return form16CBean;
	}
	

	/**
	 * Maps fixed header positions onto bean fields. It builds two employer address lines from
	 * indices 4–10 and two CIT address lines from indices 19–25. It converts the quarter code, the
	 * assessment year and the period dates into display text.
	 */
	private static void populateFHData(Form16CBean form16CBean, String[] headerArray) throws PDFCreationException{
		String employerName = headerArray[3];
		String employerTan =  headerArray[14];
		String employerPAN =  headerArray[13];	
		String assessmentYear =  headerArray[15];
		String fromDate = headerArray[26];
		String toDate = headerArray[27];
		String processingDate = headerArray[28];
		String periodicity =  headerArray[16];
		String employerEmail =  headerArray[12];
		String employerTelphone =  headerArray[11];
		String employerStateCode =  headerArray[9];
		String rccName =  headerArray[18];
		String origRRRNum =  headerArray[17];
		
		StringBuffer addressPart1 = new StringBuffer();
		StringBuffer addressPart2 = new StringBuffer();
		StringBuffer telNumber = new StringBuffer();
		boolean iscommaReq= false;
		boolean iscommaReqAdd2 = false;
		
		StringBuffer assYearRange = null;
		String nextAssYear = null;
		try {
			assYearRange = new StringBuffer();
			// Address parts 4–6 go into the first line, joined by ", ". Each part is kept only if
			// isValidField accepts it, and one trailing comma is stripped first.
			if(isValidField(headerArray[4])){
				headerArray[4] =  trimComma(headerArray[4]);
				addressPart1.append(headerArray[4]);
				iscommaReq = true;
			}
			if(isValidField(headerArray[5])){
				headerArray[5] =  trimComma(headerArray[5]);
				if(iscommaReq){
					addressPart1.append(", ");
				}
				addressPart1.append(headerArray[5]);
				iscommaReq = true;
			}
			if(isValidField(headerArray[6])){
				headerArray[6] =  trimComma(headerArray[6]);
				if(iscommaReq){
					addressPart1.append(", ");
				}
				addressPart1.append(headerArray[6]);
				iscommaReq = true;
			}
			if(isValidField(headerArray[7])){
				headerArray[7] =  trimComma(headerArray[7]);
				// A ", " is appended to the end of the first line before part 7 starts the second
				// line, so the two lines read as one continuous address.
				if(iscommaReq){
					addressPart1.append(", ");
				}
				addressPart2.append(headerArray[7]);
				iscommaReqAdd2 = true;
			}
			if(isValidField(headerArray[8])){
				headerArray[8] =  trimComma(headerArray[8]);
				if(iscommaReqAdd2){
					addressPart2.append(", ");
				}else{
					// When part 7 was skipped, the separator goes onto the first line instead,
					// because the second line is still empty.
					addressPart1.append(", ");
				}
				addressPart2.append(headerArray[8]);
				iscommaReqAdd2 = true;
			}
			
			// Index 10 is appended after " - " without trimComma. With part 8 "Delhi" and index 10
			// "110001", the second line ends "Delhi - 110001".
			if(isValidField(headerArray[10])){
				addressPart2.append(" - ");
				addressPart2.append(headerArray[10]);
			}
		
			if(isValidField(headerArray[11])){
				telNumber.append("+(91)");
				telNumber.append(headerArray[11]);
			}
			
			StringBuffer addressCIT1 = new StringBuffer();
			StringBuffer addressCIT2 = new StringBuffer();
			
			// Resets the separator flags so the CIT address starts fresh and is not affected by
			// the employer address state.
			iscommaReq= false;
			iscommaReqAdd2 = false;
			if(isValidField(headerArray[19])){
				headerArray[19] =  trimComma(headerArray[19]);
				addressCIT1.append(headerArray[19]);
				iscommaReq = true;
			}
			if(isValidField(headerArray[20])){
				headerArray[20] =  trimComma(headerArray[20]);
				if(iscommaReq){
					addressCIT1.append(", ");
				}
				addressCIT1.append(headerArray[20]);
				iscommaReq = true;
			}
			if(isValidField(headerArray[21])){
				headerArray[21] =  trimComma(headerArray[21]);
				if(iscommaReq){
					addressCIT1.append(", ");
				}
				addressCIT1.append(headerArray[21]);
				iscommaReq = true;
			}
			
			if(isValidField(headerArray[22])){
				headerArray[22] =  trimComma(headerArray[22]);
				if(iscommaReq){
					addressCIT1.append(", ");
				}
				addressCIT1.append(headerArray[22]);
				iscommaReqAdd2 = true;
			}
			
			if(isValidField(headerArray[23])){
				headerArray[23] =  trimComma(headerArray[23]);
				if(iscommaReqAdd2){
					addressCIT2.append(", ");
				}else{
					addressCIT1.append(", ");
				}
				addressCIT2.append(headerArray[23]);
				iscommaReqAdd2 = true;
			}
			
			if(isValidField(headerArray[24])){
				headerArray[24] =  trimComma(headerArray[24]);
				if(iscommaReqAdd2){
					addressCIT2.append(", ");
				}
				addressCIT2.append(headerArray[24]);
				iscommaReqAdd2 = true;
			}
			
			if(isValidField(headerArray[25])){
				headerArray[25] =  trimComma(headerArray[25]);
				if(iscommaReqAdd2){
					addressCIT2.append(" - ");
				}
				addressCIT2.append(headerArray[25]);
				iscommaReqAdd2 = true;
			}
			
		
			String period_Q;
			
			// Only the codes "3" through "6" map to Q1 through Q4. Any other value becomes a
			// single space, so the bean never holds null here.
			if(periodicity.equalsIgnoreCase("3")){
				period_Q = "Q1";
			 }
			else if(periodicity.equalsIgnoreCase("4")){
				period_Q = "Q2";
			}
			else if(periodicity.equalsIgnoreCase("5")){
				period_Q = "Q3";
			}
			else if(periodicity.equalsIgnoreCase("6")){
				period_Q = "Q4";
			}else {
				period_Q = " ";
			}
			
			String fromPeriod = "";
			String toPeriod = "";
			
			// Derives a two-digit range from a four-digit year. For example, "2023" is parsed, one
			// year is added to get "2024", and its last two characters give "2023-24". A blank or
			// non-numeric year throws ParseException, which is rethrown as PDFCreationException.
			if(assessmentYear!=null){
				
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy");
				Date parsedYear = dateFormat.parse(assessmentYear);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(parsedYear);
				calendar.add(Calendar.YEAR, 1);
				Date nextYear = calendar.getTime();
				nextAssYear=dateFormat.format(nextYear);
				assYearRange.append(assessmentYear);
				assYearRange.append("-");
				assYearRange.append(nextAssYear.charAt(2));
				assYearRange.append(nextAssYear.charAt(3));
				}
			
			Calendar cal = Calendar.getInstance();
			
			SimpleDateFormat finalDate =  new SimpleDateFormat ("dd-MMM-yyyy");
			
			// Dates arrive as yyyyMMdd and are reformatted in the default locale. For example,
			// "20230401" becomes "01-Apr-2023". An empty field leaves the period as "".
			if(fromDate != null && !"".equalsIgnoreCase(fromDate)){
				cal.setTime(new SimpleDateFormat ("yyyyMMdd").parse(fromDate));
				fromPeriod = finalDate.format(cal.getTime());
			}
			
			if(toDate != null && !"".equalsIgnoreCase(toDate)){
				cal.setTime(new SimpleDateFormat ("yyyyMMdd").parse(toDate));
				toPeriod = finalDate.format(cal.getTime());
			}
			
			form16CBean.setEmployerName(employerName);
			form16CBean.setEmployer_pan(employerPAN);
			form16CBean.setEmployer_tan(employerTan);
			form16CBean.setAddressPart1(addressPart1.toString());
			form16CBean.setAddressPart2(addressPart2.toString());
			form16CBean.setAddressCIT1(addressCIT1.toString());
			form16CBean.setAddressCIT2(addressCIT2.toString());
	        form16CBean.setPeriodFrom(fromPeriod);
	        form16CBean.setPeriodTo(toPeriod);
	        form16CBean.setEmplyer_statecode(employerStateCode);
	        form16CBean.setEmployer_tel(employerTelphone);
	        form16CBean.setEmployer_email(employerEmail);
	        form16CBean.setPeriodicity(period_Q);
	        form16CBean.setAssessmentYear(assYearRange.toString());
	        form16CBean.setProcessingDate(processingDate);
	        form16CBean.setRccNameCIT(rccName);
	        form16CBean.setOrigRRRNum(origRRRNum);
		
	    } catch (Exception Ex) {
			throw new PDFCreationException("Error while converting date into other format");
	    	}
		
	}


	
	/**
	 * A field is usable only if it is non-null and, after trimming, neither empty nor a lone "-".
	 */
	private static boolean isValidField(String field) {
		boolean isValidField = false;
		
		if(field != null && !field.trim().isEmpty() && !field.trim().equals("-")){	
			isValidField = true;
		}
		return isValidField;
	}
	
	
	/**
	 * Removes at most one trailing comma: "Main Rd,," becomes "Main Rd,". The field must be
	 * non-null, which callers ensure by checking isValidField first.
	 */
	private static String trimComma(String field) {
		String trimmedField = null;
		
		if(field.endsWith(",")){	
			trimmedField = field.substring(0, field.length() - 1);	
		}
		if (trimmedField != null) {
			return trimmedField;
		}else{
			return field;
		}
	}
	
	
	/**
	 * Reads verifier details from footer indices 2–5. The full name is taken from index 2, the
	 * same field as the authorised person.
	 */
	private static void populateFTData(Form16CBean form16CBean, String[] footerArray) {
		
		String  verifAuthPerson = footerArray[2];
		String  verifFatherName = footerArray[3];
		String  verifDesignation = footerArray[4];
		String  verifPlace = footerArray[5];
		// The verification date is the current system date at parse time, formatted dd-MMM-yyyy,
		// not a value read from the footer.
		Date lastUpdateDate = new Date();
		String formattedUpdateDate = "";
		String verificationDate = "";
		String verifFullName = footerArray[2];
			
		if(lastUpdateDate!=null){
			SimpleDateFormat finalDate =  new SimpleDateFormat ("dd-MMM-yyyy");
			formattedUpdateDate = finalDate.format(lastUpdateDate);
		}
		
		
		verificationDate = formattedUpdateDate;
		
		form16CBean.setVerifAuthPerson(verifAuthPerson);
		form16CBean.setVerifFatherName(verifFatherName);
		form16CBean.setVerifDesignation(verifDesignation);
		if(verifPlace==null){
			verifPlace="";
		}
		form16CBean.setVerifPlace(verifPlace);
		form16CBean.setVerifDate(verificationDate);
		form16CBean.setVerifFullName(verifFullName);
		
	}

	
	/**
	 * Copies the body fields into the bean and builds one row each for the payment and deduction
	 * tables. It adds one deposit row to either the book-entry table or the challan table. Totals
	 * are stored both as raw strings and as words.
	 */
	private static void populateSPData(Form16CBean form16CBean, String[] bodyArray) {
		
		String deducteeName = bodyArray[1];
		String DDRecord_Num = bodyArray[2];
		String CDRecord_Num = bodyArray[3];
		String employeeRefNum =  bodyArray[4];
		String deducteeCode =  bodyArray[5];
		String payDate = bodyArray[6];
		// Body dates use yyyy-MM-dd, unlike the header's yyyyMMdd, so they go through
		// getPatternDate instead.
		payDate = getPatternDate(payDate);
		String natureRemittance = bodyArray[7];
		String payamount = bodyArray[9];
		String count_remit =  bodyArray[10];
		String ack15CA = bodyArray[11];
		String certNum = bodyArray[23];
		String bkEntryFlag = bodyArray[24];
		String deducteePAN = bodyArray[25];
		String dedDtlId = bodyArray[26];
		
		form16CBean.setEmployee_name(deducteeName);
		form16CBean.setDDRecordNum(DDRecord_Num);
		form16CBean.setCDRecordNUm(CDRecord_Num);
		form16CBean.setEmployeeRefName(employeeRefNum);
		form16CBean.setDedCode(deducteeCode);
		form16CBean.setCertNum(certNum);
		form16CBean.setDeducteePAN(deducteePAN);
		
		DefaultTableModel paymentSumTableModel = null;
		DefaultTableModel taxDedTableModel = null;
		DefaultTableModel binDedTableModel = null;
		DefaultTableModel cinDedTableModel = null;
		
		
		List<Object[]> paymentSumDataList = new ArrayList<Object[]>();
		List<Object[]> taxDedDataList = new ArrayList<Object[]>();
		List<Object[]> binDedDataList = new ArrayList<Object[]>();
		List<Object[]> cinDedDataList = new ArrayList<Object[]>();
			
		String[] paymentSummColumnNames = {"Date of payment", "Nature of Remittance",
				   "Amount paid or credited" , "Remittance Country", "Acknowledgement Number"};
		
       
     	String[] taxDedColumnNames = {"Quarter", "Reciept Numbers",
      			   "Tax Deducted", "Date of deduction",
      			   "Reason of deduction", "Grossing up", "Is decduction per act",
      			   "Tax Deposited"};
     	
     	String[] binDedColumnNames = {"Tax Deposited", "Receipt Numbers",
        			   "DDO Sequence Number", "Deposit Date"};
       
     	String[] cinDedColumnNames = {"Tax Deposited", "BSR Code",
     			 "Deposit Date", "Challan Serial Number"};
     	
       
       	int bigDecimalScale = 2;
       	
       	// Amounts are parsed as doubles and set to scale 2, so "1234.5" becomes 1234.50. setScale
       	// without a rounding mode throws ArithmeticException if rounding is needed, for example
       	// for "1.234". An empty amount throws NumberFormatException.
       	paymentSumDataList.add(new Object[] {payDate,
			   natureRemittance , BigDecimal.valueOf(Double.parseDouble(payamount)).setScale(bigDecimalScale), count_remit, ack15CA});
       	
       	// Reads the quarter label that populateFHData stored, so the table shows "Q1" and not the
       	// raw code.
       	String quarter = form16CBean.getPeriodicity();
       	String totalTaxDeducted = bodyArray[13];
       	String ded_date = bodyArray[14];
       	ded_date = getPatternDate(ded_date);
       	String reasonDed = bodyArray[16];
       	String grossUp = bodyArray[17];
       	String tdsRateFlg = bodyArray[18];
       	String totalTaxDepositedAmt = bodyArray[19];
       	
       	taxDedDataList.add(new Object[] {quarter, form16CBean.getOrigRRRNum(), BigDecimal.valueOf(Double.parseDouble(totalTaxDeducted)).setScale(bigDecimalScale), ded_date, reasonDed,
   			   grossUp , tdsRateFlg, BigDecimal.valueOf(Double.parseDouble(totalTaxDepositedAmt)).setScale(bigDecimalScale)});
       	
       	String bsrCode = bodyArray[20];
    	String challanSerNumber = bodyArray[21];
    	String taxDepositedDate = bodyArray[22];
    	taxDepositedDate = getPatternDate(taxDepositedDate);
		
    	// The deposit row goes into exactly one table: the book-entry table when the flag is
    	// exactly "Y", otherwise the challan table. The other table keeps its headers but has zero
    	// rows. The comparison is case-sensitive.
    	if(bkEntryFlag.equals("Y"))
    	{
    		binDedDataList.add(new Object[] { BigDecimal.valueOf(Double.parseDouble(totalTaxDepositedAmt)).setScale(bigDecimalScale), bsrCode,
				   challanSerNumber, taxDepositedDate});
    	}else
    	{
    		cinDedDataList.add(new Object[] { BigDecimal.valueOf(Double.parseDouble(totalTaxDepositedAmt)).setScale(bigDecimalScale),  bsrCode,
				   taxDepositedDate, challanSerNumber});
    		
    	}
		
		// getArrayData turns each list into row arrays, so every model here has one row or, for
		// the unused deposit table, none.
		paymentSumTableModel = new DefaultTableModel(getArrayData(paymentSumDataList),
				paymentSummColumnNames);
		
		taxDedTableModel = new DefaultTableModel(getArrayData(taxDedDataList),
				taxDedColumnNames);
		
		binDedTableModel = new DefaultTableModel(getArrayData(binDedDataList),
				binDedColumnNames);
		
		cinDedTableModel = new DefaultTableModel(getArrayData(cinDedDataList),
				cinDedColumnNames);
		
		form16CBean.setBinDedTableModel(binDedTableModel);
		form16CBean.setCinDedTableModel(cinDedTableModel);
		form16CBean.setPaymentSumTableModel(paymentSumTableModel);
		form16CBean.setTaxDedTableModel(taxDedTableModel);
		form16CBean.setTotalAmtDeducted(totalTaxDeducted);
		form16CBean.setTotalAmtDeposited(totalTaxDepositedAmt);
		// Both totals are passed to the word converter as their original strings, not the scaled
		// BigDecimal values.
		NumAmtToWordConverter numConverter = new NumAmtToWordConverter();
		numConverter.convert(totalTaxDeducted);
		form16CBean.setWordsTotalAmtDeducted(numConverter.convert(totalTaxDeducted));
		form16CBean.setWordsTotalAmtDeposited(numConverter.convert(totalTaxDepositedAmt));
		
		form16CBean.setDeducteeDetlId(dedDtlId);
    	
	}

	
	/**
	 * Splits on "-" and treats the parts as year, month and day. For example, "2023-04-15" gives
	 * year 2023, zero-based month 3 and day 15, formatted as "15-Apr-2023". Fewer than three parts
	 * or a non-numeric part throws an exception, which propagates to parse.
	 */
	private static String getPatternDate(String orginalFormatDate) {
		
		 String convertedDate = "";
		 
		 String[] splitDate = orginalFormatDate.split("-");
		 int days = Integer.parseInt(splitDate[2]);
		 int month = Integer.parseInt(splitDate[1])-1;
		 int year = Integer.parseInt(splitDate[0]);
		 
		 // GregorianCalendar is lenient by default, so an out-of-range day such as "2023-02-30"
		 // rolls over to 02-Mar-2023 instead of failing.
		 GregorianCalendar dateConverted = new GregorianCalendar(year, month, days);

		 SimpleDateFormat fmt = new SimpleDateFormat("dd-MMM-yyyy");
		 fmt.setCalendar(dateConverted);
		 convertedDate = fmt.format(dateConverted.getTime());
		 
		 return convertedDate;
	}

	
	/**
	 * Copies the list's row references into a two-dimensional array, the shape DefaultTableModel
	 * accepts. An empty list gives a zero-length array and so a table with no rows.
	 */
	private static Object[][] getArrayData(List<Object[]> dataList) {
		
		Object[][] dedeDataArray = new Object[dataList.size()][];
		int k = 0;
		while (k < dataList.size()) {
			dedeDataArray[k] = dataList.get(k);
			k++;
		}
	
		return dedeDataArray;
	}
}
