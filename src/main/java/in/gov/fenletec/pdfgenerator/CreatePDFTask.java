/*
 * Turns the text file from a TRACES ZIP into Form 16C PDFs on a SwingWorker background thread.
 * doInBackground strips the trailing signature, sorts the lines by record type and exports every
 * SP line with the same FH and FT lines, wherever those lines sit in the file. signPDF then signs
 * each PDF written, with the constructor's key or else with the store entry that was selected when
 * the task was built.
 */
package in.gov.fenletec.pdfgenerator;

import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;
import in.gov.fenletec.exception.PDFCreationException;
import in.gov.fenletec.exporter.impl.Form16CExporter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

import util.KeyStoreTable;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;

/**
 * Writes one Form 16C PDF for each SP record of the text file extracted from
 * the TRACES ZIP file, digitally signed when a private key and its
 * certificate chain are given.
 *
 */
public class CreatePDFTask extends SwingWorker<List<String>, Void> {

    private final String destinationFilePath;

    private final boolean withDigitalSignature;

    private final File outputTargetDirectory;

    /**
     * Not final: doInBackground may fill this and certificateChain from storeEntry.
     */
    private PrivateKey privateKey;

    private Certificate[] certificateChain;

    private final KeyStoreTable.Entry storeEntry;

    public CreatePDFTask(String destinationFilePath,
            boolean withDigitalSignature, File outputTargetDirectory,
            PrivateKey privateKey, Certificate[] certificateChain,
            PDFSigner pdfSigner) {
        this.destinationFilePath = destinationFilePath;
        this.withDigitalSignature = withDigitalSignature;
        this.outputTargetDirectory = outputTargetDirectory;
        this.privateKey = privateKey;
        this.certificateChain = certificateChain;
        // the certificate chosen in the Windows certificate store, if any
        this.storeEntry = pdfSigner == null || pdfSigner.getStoreTable() == null ? null
                : pdfSigner.getStoreTable().getSelectedEntry();
    }

    /**
     * @return the names of the PDF files written to the output folder
     */
    @Override
    protected List<String> doInBackground() throws IOException,
            GeneralSecurityException, PDFCreationException {
        List<String> filesCreated = new ArrayList<String>();
        // A key passed in wins; only without one is the store entry read, and its chain then
        // replaces any chain passed.
        if (privateKey == null && storeEntry != null) {
            privateKey = storeEntry.getPrivateKey();
            certificateChain = storeEntry.getCertificateChain();
        }
        // A file shorter than 256 characters makes the substring below throw
        // StringIndexOutOfBoundsException.
        String fileData = new String(Files.readAllBytes(new File(
                destinationFilePath).toPath()));
        // the last 256 characters hold TRACES' signature
        String data = fileData.substring(0, fileData.length() - 128 * 2);
        String header = null;
        String footer = null;
        List<String> bodies = new ArrayList<String>();
        for (String line : data.split("\\r?\\n")) {
            // The record type is the text before the first caret, as "FH" from "FH^V1.1^TBR"; a
            // later FH or FT line replaces an earlier one, and other types are skipped.
            String recordType = line.split("\\^", 2)[0];
            if (recordType.equals("FH")) {
                header = line;
            } else if (recordType.equals("FT")) {
                footer = line;
            } else if (recordType.equals("SP")) {
                bodies.add(line);
            }
        }
        // Runs after the whole scan, so each request gets the final header and footer.
        for (String body : bodies) {
            FormRequest formRequest = new FormRequest(body, header + "\n"
                    + footer, outputTargetDirectory.getAbsolutePath());
            String outputFileName = Form16CExporter.exportForm(formRequest,
                    new FormResponse(), withDigitalSignature).getOutputFileName();
            // A null or empty name means no PDF was written, so nothing is signed or listed;
            // without a key or chain the PDF is listed unsigned.
            if (outputFileName != null && !outputFileName.isEmpty()) {
                if (withDigitalSignature && privateKey != null
                        && certificateChain != null) {
                    signPDF(new File(outputTargetDirectory, outputFileName));
                }
                filesCreated.add(outputFileName);
            }
        }
        return filesCreated;
    }

    /**
     * Signs the PDF in place with the private key and certificate chain; a PDF
     * that can't be signed is deleted.
     */
    private void signPDF(File pdfFile) throws IOException,
            GeneralSecurityException {
        // Read into memory so the same path can be overwritten with the signed bytes.
        PdfReader reader = new PdfReader(Files.readAllBytes(pdfFile.toPath()));
        try {
            ByteArrayOutputStream signedPDF = new ByteArrayOutputStream();
            // '\0' keeps the PDF's own version.
            PdfStamper stamper = PdfStamper.createSignature(reader, signedPDF, '\0');
            stamper.getSignatureAppearance().setCrypto(privateKey,
                    certificateChain, null, PdfSignatureAppearance.WINCER_SIGNED);
            // Closing the stamper writes the signature into signedPDF; the file is replaced only
            // after that.
            stamper.close();
            Files.write(pdfFile.toPath(), signedPDF.toByteArray());
        } catch (Exception e) {
            // On any failure the PDF is deleted so no unsigned copy stays; the exception stops
            // doInBackground for the records left.
            pdfFile.delete();
            throw new GeneralSecurityException("The PDF " + pdfFile.getName()
                    + " could not be signed", e);
        } finally {
            reader.close();
        }
    }

    /**
     * Deletes the folder with all it holds.
     */
    public static void removeFiles(File folder) {
        // listFiles gives null for a plain file, which ends the recursion; children go first
        // because File.delete fails on a folder that isn't empty.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                removeFiles(file);
            }
        }
        folder.delete();
    }
}
