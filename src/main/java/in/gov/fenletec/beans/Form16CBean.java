/*
 * Holds the values of one Form 16C certificate as plain text, plus four Swing table models for its
 * tabular parts, with a getter and setter for each. The constructor delegates to
 * initializeProperties, which sets every text field to an empty string and every table to a fresh
 * empty DefaultTableModel, so a new bean returns no null until a setter stores one. Setters store
 * exactly what they are given and getters return the stored reference. A table model fetched from
 * the bean is therefore the same object the bean keeps, and rows added to it show up in later
 * reads.
 */
package in.gov.fenletec.beans;

import javax.swing.table.DefaultTableModel;

/**
 * Bean holding the data of one Form 16C certificate, filled by
 * Form16CParser and read by the Form 16C report.
 *
 */
public class Form16CBean {
	/**
	 * Employer identity, address and contact values, kept as the text passed to the setters;
	 * nothing in this class parses or checks their format.
	 */
	private String employerName;
	private String employer_pan;
	private String employer_tan;
	private String addressPart1;
	private String addressPart2;
	private String addressCIT1;
	private String addressCIT2;
	/**
	 * Period bounds are strings, so this class does no date parsing and no check that periodFrom
	 * comes before periodTo.
	 */
	private String periodFrom;
	private String periodTo;
	private String emplyer_statecode;
	private String employer_tel;
	private String employer_email;
	private String periodicity;
	private String assessmentYear;
	private String processingDate;
	private String rccNameCIT;
	private String origRRRNum;
	/**
	 * The verification values are set one by one, so nothing here keeps verifFullName consistent
	 * with verifAuthPerson or the other verif fields.
	 */
	private String verifAuthPerson;
	private String verifFatherName;
	private String verifDesignation;
	private String verifPlace;
	private String verifDate;
	private String verifFullName;
	private String employee_name;
	private String ddRecordNum;
	private String cdRecordNUm;
	private String employeeRefName;
	private String dedCode;
	private String certNum;
	private String deducteePAN;
	private String deducteeDetlId;
	/**
	 * Amounts and their wording are four independent strings: the bean never derives the words
	 * from the amounts, so whoever fills it must set both. NumAmtToWordConverter can produce such
	 * wording, but this class doesn't call it.
	 */
	private String totalAmtDeducted;
	private String totalAmtDeposited;
	private String wordsTotalAmtDeducted;
	private String wordsTotalAmtDeposited;

	/**
	 * Each table starts with no columns and no rows, so whoever fills a model must add its columns
	 * before adding rows.
	 */
	private DefaultTableModel paymentSumTableModel;
	private DefaultTableModel taxDedTableModel;
	private DefaultTableModel binDedTableModel;
	private DefaultTableModel cinDedTableModel;

	/**
	 * Delegating here keeps the freshly built state and the reset state identical, so a field
	 * added to the class needs an initial value only in initializeProperties.
	 */
	public Form16CBean() {
		initializeProperties();
	}

	/**
	 * Sets all the properties back to their empty state.
	 */
	public void initializeProperties() {
		// Empty strings rather than null let readers use any text value, for example in
		// concatenation or a length check, without a null test, as long as no setter has stored
		// null.
		employerName = "";
		employer_pan = "";
		employer_tan = "";
		addressPart1 = "";
		addressPart2 = "";
		addressCIT1 = "";
		addressCIT2 = "";
		periodFrom = "";
		periodTo = "";
		emplyer_statecode = "";
		employer_tel = "";
		employer_email = "";
		periodicity = "";
		assessmentYear = "";
		processingDate = "";
		rccNameCIT = "";
		origRRRNum = "";
		verifAuthPerson = "";
		verifFatherName = "";
		verifDesignation = "";
		verifPlace = "";
		verifDate = "";
		verifFullName = "";
		employee_name = "";
		ddRecordNum = "";
		cdRecordNUm = "";
		employeeRefName = "";
		dedCode = "";
		certNum = "";
		deducteePAN = "";
		deducteeDetlId = "";
		totalAmtDeducted = "";
		totalAmtDeposited = "";
		wordsTotalAmtDeducted = "";
		wordsTotalAmtDeposited = "";
		// The models are replaced with new objects rather than cleared. A caller still holding a
		// model fetched before the reset keeps its old rows, while the bean now refers to an empty
		// model.
		paymentSumTableModel = new DefaultTableModel();
		taxDedTableModel = new DefaultTableModel();
		binDedTableModel = new DefaultTableModel();
		cinDedTableModel = new DefaultTableModel();
	}

	public String getEmployerName() {
		return employerName;
	}

	/**
	 * Like every setter here, this stores the argument as given, null included, with no trimming
	 * or validation.
	 */
	public void setEmployerName(String employerName) {
		this.employerName = employerName;
	}

	public String getEmployer_pan() {
		return employer_pan;
	}

	public void setEmployer_pan(String employer_pan) {
		this.employer_pan = employer_pan;
	}

	public String getEmployer_tan() {
		return employer_tan;
	}

	public void setEmployer_tan(String employer_tan) {
		this.employer_tan = employer_tan;
	}

	public String getAddressPart1() {
		return addressPart1;
	}

	public void setAddressPart1(String addressPart1) {
		this.addressPart1 = addressPart1;
	}

	public String getAddressPart2() {
		return addressPart2;
	}

	public void setAddressPart2(String addressPart2) {
		this.addressPart2 = addressPart2;
	}

	public String getAddressCIT1() {
		return addressCIT1;
	}

	public void setAddressCIT1(String addressCIT1) {
		this.addressCIT1 = addressCIT1;
	}

	public String getAddressCIT2() {
		return addressCIT2;
	}

	public void setAddressCIT2(String addressCIT2) {
		this.addressCIT2 = addressCIT2;
	}

	public String getPeriodFrom() {
		return periodFrom;
	}

	public void setPeriodFrom(String periodFrom) {
		this.periodFrom = periodFrom;
	}

	public String getPeriodTo() {
		return periodTo;
	}

	public void setPeriodTo(String periodTo) {
		this.periodTo = periodTo;
	}

	public String getEmplyer_statecode() {
		return emplyer_statecode;
	}

	public void setEmplyer_statecode(String emplyer_statecode) {
		this.emplyer_statecode = emplyer_statecode;
	}

	public String getEmployer_tel() {
		return employer_tel;
	}

	public void setEmployer_tel(String employer_tel) {
		this.employer_tel = employer_tel;
	}

	public String getEmployer_email() {
		return employer_email;
	}

	public void setEmployer_email(String employer_email) {
		this.employer_email = employer_email;
	}

	public String getPeriodicity() {
		return periodicity;
	}

	public void setPeriodicity(String periodicity) {
		this.periodicity = periodicity;
	}

	public String getAssessmentYear() {
		return assessmentYear;
	}

	public void setAssessmentYear(String assessmentYear) {
		this.assessmentYear = assessmentYear;
	}

	public String getProcessingDate() {
		return processingDate;
	}

	public void setProcessingDate(String processingDate) {
		this.processingDate = processingDate;
	}

	public String getRccNameCIT() {
		return rccNameCIT;
	}

	public void setRccNameCIT(String rccNameCIT) {
		this.rccNameCIT = rccNameCIT;
	}

	public String getOrigRRRNum() {
		return origRRRNum;
	}

	public void setOrigRRRNum(String origRRRNum) {
		this.origRRRNum = origRRRNum;
	}

	public String getVerifAuthPerson() {
		return verifAuthPerson;
	}

	public void setVerifAuthPerson(String verifAuthPerson) {
		this.verifAuthPerson = verifAuthPerson;
	}

	public String getVerifFatherName() {
		return verifFatherName;
	}

	public void setVerifFatherName(String verifFatherName) {
		this.verifFatherName = verifFatherName;
	}

	public String getVerifDesignation() {
		return verifDesignation;
	}

	public void setVerifDesignation(String verifDesignation) {
		this.verifDesignation = verifDesignation;
	}

	public String getVerifPlace() {
		return verifPlace;
	}

	public void setVerifPlace(String verifPlace) {
		this.verifPlace = verifPlace;
	}

	public String getVerifDate() {
		return verifDate;
	}

	public void setVerifDate(String verifDate) {
		this.verifDate = verifDate;
	}

	public String getVerifFullName() {
		return verifFullName;
	}

	public void setVerifFullName(String verifFullName) {
		this.verifFullName = verifFullName;
	}

	public String getEmployee_name() {
		return employee_name;
	}

	public void setEmployee_name(String employee_name) {
		this.employee_name = employee_name;
	}

	/**
	 * The accessor names write DD and CD in capitals, while the fields are ddRecordNum and
	 * cdRecordNUm. Search by both spellings when tracing where these values are read or written.
	 */
	public String getDDRecordNum() {
		return ddRecordNum;
	}

	public void setDDRecordNum(String ddRecordNum) {
		this.ddRecordNum = ddRecordNum;
	}

	public String getCDRecordNUm() {
		return cdRecordNUm;
	}

	public void setCDRecordNUm(String cdRecordNUm) {
		this.cdRecordNUm = cdRecordNUm;
	}

	public String getEmployeeRefName() {
		return employeeRefName;
	}

	public void setEmployeeRefName(String employeeRefName) {
		this.employeeRefName = employeeRefName;
	}

	public String getDedCode() {
		return dedCode;
	}

	public void setDedCode(String dedCode) {
		this.dedCode = dedCode;
	}

	public String getCertNum() {
		return certNum;
	}

	public void setCertNum(String certNum) {
		this.certNum = certNum;
	}

	public String getDeducteePAN() {
		return deducteePAN;
	}

	public void setDeducteePAN(String deducteePAN) {
		this.deducteePAN = deducteePAN;
	}

	public String getDeducteeDetlId() {
		return deducteeDetlId;
	}

	public void setDeducteeDetlId(String deducteeDetlId) {
		this.deducteeDetlId = deducteeDetlId;
	}

	public String getTotalAmtDeducted() {
		return totalAmtDeducted;
	}

	public void setTotalAmtDeducted(String totalAmtDeducted) {
		this.totalAmtDeducted = totalAmtDeducted;
	}

	public String getTotalAmtDeposited() {
		return totalAmtDeposited;
	}

	public void setTotalAmtDeposited(String totalAmtDeposited) {
		this.totalAmtDeposited = totalAmtDeposited;
	}

	public String getWordsTotalAmtDeducted() {
		return wordsTotalAmtDeducted;
	}

	public void setWordsTotalAmtDeducted(String wordsTotalAmtDeducted) {
		this.wordsTotalAmtDeducted = wordsTotalAmtDeducted;
	}

	public String getWordsTotalAmtDeposited() {
		return wordsTotalAmtDeposited;
	}

	public void setWordsTotalAmtDeposited(String wordsTotalAmtDeposited) {
		this.wordsTotalAmtDeposited = wordsTotalAmtDeposited;
	}

	/**
	 * Returns the live model, not a copy, so rows added or removed through the returned object
	 * change what the bean holds and what later readers see.
	 */
	public DefaultTableModel getPaymentSumTableModel() {
		return paymentSumTableModel;
	}

	/**
	 * Stores the reference as given, so later changes the caller makes to the passed model show in
	 * the bean. A null here replaces the empty model set by initializeProperties.
	 */
	public void setPaymentSumTableModel(DefaultTableModel paymentSumTableModel) {
		this.paymentSumTableModel = paymentSumTableModel;
	}

	public DefaultTableModel getTaxDedTableModel() {
		return taxDedTableModel;
	}

	public void setTaxDedTableModel(DefaultTableModel taxDedTableModel) {
		this.taxDedTableModel = taxDedTableModel;
	}

	/**
	 * Same sharing rule as the payment summary model: the returned object is the one the bean
	 * keeps.
	 */
	public DefaultTableModel getBinDedTableModel() {
		return binDedTableModel;
	}

	public void setBinDedTableModel(DefaultTableModel binDedTableModel) {
		this.binDedTableModel = binDedTableModel;
	}

	public DefaultTableModel getCinDedTableModel() {
		return cinDedTableModel;
	}

	/**
	 * Replaces the model reference. A model fetched earlier through the getter stays detached from
	 * the bean after this call.
	 */
	public void setCinDedTableModel(DefaultTableModel cinDedTableModel) {
		this.cinDedTableModel = cinDedTableModel;
	}
}
