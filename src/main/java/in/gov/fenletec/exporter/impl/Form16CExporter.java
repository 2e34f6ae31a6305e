package in.gov.fenletec.exporter.impl;

import in.gov.fenletec.beans.Form16CBean;
import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.parser.Form16CParser;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.HashMap;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRExporterParameter;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.export.JRPdfExporter;
import net.sf.jasperreports.engine.util.JRLoader;

/**
 * 
 * Class creates Form 16C PDF file from the input text string.
 * 
 * 
 */
public class Form16CExporter {
	
	/***
	 * This method creates the Form 16C using JasperReport API.
	 * 
	 * @param formRequestObject :
	 *            This is an object of FormRequest type which contains all the
	 *            input string data
	 * @param formResponseObject :
	 *            This is an object of FormResponse type which contains the name
	 *            of the output file after processing
	 * @param withDigitalSignature :
	 *            This is boolean flag to indicate if we have to output with
	 *            digital signature verification page or not
	 * @return FormResponse : The object which contains the name of the output
	 *         file along with other data
	 * @throws PDFCreationException :
	 *             It is a custom exception which is thrown during any exception
	 *             is PDF file creation process
	 */
	
	
	public static FormResponse exportForm(FormRequest formRequestObject,
			FormResponse formResponseObject, boolean withDigitalSignature)
			throws PDFCreationException {
		// Locals are declared outside the try so the finally block can reach and clear them.
		String generatedFileName = "";
		String footer = null;
		String body = null;
		String outputFileLocation = null;
		Form16CBean[] form16CBean = null;
		String assessmentYear = null;
		StringBuffer sb = null;
		JRBeanArrayDataSource dataSource = null;
		JasperPrint jasperPrint = null;
		URL compiledPathURL = null;
		JarURLConnection jarurl = null;
		InputStream is = null;
		File currentDir = null;
		OutputStream outputStream = null;
		String currentPath = null;
		String compiledPath = null;
		File file = null;
		StringBuffer finalOutputfile = null;
		JRPdfExporter pdfExporter = null;
		try {
			// Reading details of body, footer and output file location from
			// RequestBean
			footer = formRequestObject.getFooter();
			body = formRequestObject.getBody();
			outputFileLocation = formRequestObject.getOutputFolderPath();

			// Parsing the bean using input details
			form16CBean = Form16CParser.parse(body, footer,
					withDigitalSignature);
			// Only the first bean supplies the year, the record numbers and the certificate
			// number. An empty array throws here and is wrapped by the generic catch.
			assessmentYear = form16CBean[0].getAssessmentYear();
			String dd_Rec_code = form16CBean[0].getDDRecordNum();
			String cd_Rec_num = form16CBean[0].getCDRecordNUm();
			String certNum = form16CBean[0].getCertNum();
			System.out.println("certNum is :" + certNum);
			// Generating the name of the output file
			sb = new StringBuffer();
			// With certNum "C42" and year "AY7", this gives "C42_AY7.pdf".
			sb.append(certNum).append("_").append(assessmentYear).append(".pdf");
			generatedFileName = sb.toString();
			// The PDF is built only when both record numbers are non-null and non-empty. Otherwise
			// the response carries "" as the file name and no file is written.
			if ((cd_Rec_num != null && !cd_Rec_num.equalsIgnoreCase("")
					&& cd_Rec_num.length() != 0)
					&& (dd_Rec_code != null
							&& !dd_Rec_code.equalsIgnoreCase("") && dd_Rec_code
							.length() != 0)) {
				dataSource = new JRBeanArrayDataSource(form16CBean);
				jasperPrint = null;
				compiledPathURL = Form16CExporter.class
						.getResource("/resources/Form-16C.jasper");
				System.out.println("compiled path is :" + compiledPathURL);
				// Checking if application is running from .jar file
				if (compiledPathURL.getPath().lastIndexOf("!") > 0) {
					System.out.println("insise JR path  is");
					jarurl = (JarURLConnection) compiledPathURL
							.openConnection();
					System.out.println("insise jarurl  is:" + jarurl);
					is = jarurl.getInputStream();
					// The filled report goes to <output folder>/resources/Form-16C.jrprint and is
					// then read back. An existing file is overwritten.
					file = new File(outputFileLocation + "/resources/Form-16C."
							+ "jrprint");
					if (!file.exists()) {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					}
					outputStream = new FileOutputStream(
							file);
					JasperFillManager.fillReportToStream(is, outputStream,
							new HashMap<String, Object>(), dataSource);
					// The stream is closed before loading, so JRLoader reads a fully written file.
					if (outputStream != null) {
						outputStream.close();
					}
					if (is != null) {
						is.close();
					}
					jasperPrint = (JasperPrint) JRLoader.loadObject(file);
				} else {
					// Outside a jar, the compiled report comes from the working directory's
					// resources folder, not from the URL found above.
					currentDir = new File("");
					currentPath = currentDir.getAbsolutePath();
					compiledPath = currentPath + "/resources/Form-16C.jasper";

					file = new File(outputFileLocation + "/resources/Form-16C."
							+ "jrprint");
					if (!file.exists()) {
						if (!file.getParentFile().exists()) {
							file.getParentFile().mkdirs();
						}
						file.createNewFile();
					}
					JasperFillManager.fillReportToFile(compiledPath,
							file.getPath(), new HashMap<String, Object>(),
							dataSource);
					jasperPrint = (JasperPrint) JRLoader.loadObject(file);
				}
				// This is the same name as generatedFileName with the output folder prefixed. The
				// response carries only the bare name.
				finalOutputfile = new StringBuffer();
				finalOutputfile.append(outputFileLocation);
				finalOutputfile.append(File.separator);
				finalOutputfile.append(certNum);
				finalOutputfile.append("_");
				finalOutputfile.append(assessmentYear);
				finalOutputfile.append(".pdf");
				pdfExporter = new JRPdfExporter();
				pdfExporter.setParameter(JRExporterParameter.JASPER_PRINT,
						jasperPrint);
				pdfExporter.setParameter(
						JRExporterParameter.OUTPUT_FILE_NAME,
						finalOutputfile.toString());
				pdfExporter.exportReport();			
				formResponseObject.setOutputFileName(generatedFileName);
			} else {
				formResponseObject.setOutputFileName("");
			}
		} catch (JRException e) {
			e.printStackTrace();
			throw new PDFCreationException(
					"JRPrint Creation - Error in creating setting data of PDF");
		} catch (IOException ex) {
			ex.printStackTrace();
			throw new PDFCreationException(
					"Error while creating/deleting files");
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new PDFCreationException("Error occured due to "
					+ ex.getLocalizedMessage());
		} finally {
			// Nullifying values
			generatedFileName = "";
			footer = null;
			body = null;
			outputFileLocation = null;
			// This reset runs on success and failure alike, but only if parsing returned at least
			// one bean.
			if (form16CBean != null && form16CBean.length > 0) {
				form16CBean[0].initializeProperties();
			}
			form16CBean = null;
			assessmentYear = null;
			sb = null;
			dataSource = null;
			jasperPrint = null;
			compiledPathURL = null;
			jarurl = null;
			is = null;
			currentDir = null;
			outputStream = null;
			currentPath = null;
			compiledPath = null;
			file = null;
			finalOutputfile = null;
			pdfExporter = null;
		}
		// The caller's own response object is returned, updated in place.
		return formResponseObject;
	}


}
