package in.gov.fenletec.pdfgenerator;

import static in.gov.fenletec.TbrFiles.bodyFields;
import static in.gov.fenletec.TbrFiles.footerLine;
import static in.gov.fenletec.TbrFiles.headerFields;
import static in.gov.fenletec.TbrFiles.line;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.gov.fenletec.TbrFiles;
import in.gov.fenletec.exception.PDFCreationException;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class CreatePDFTaskTest {

    @TempDir
    File dir;

    private File writeInput() throws Exception {
        // The first line is neither FH, FT nor SP, so it is skipped. The third SP record has no DD
        // record number, so it gives no PDF.
        return TbrFiles.write(new File(dir, "tbr.txt"), "TDSCPC^TBR^20241015",
                line(headerFields()),
                line(bodyFields("JOHN SMITH", "1", "CERT0001", "N", "2500.50")),
                line(bodyFields("JANE DOE", "2", "CERT0002", "Y", "125000")),
                line(bodyFields("NO RECORD", "", "CERT0003", "N", "100")),
                footerLine());
    }

    private File outputFolder() {
        File out = new File(dir, "out");
        out.mkdir();
        return out;
    }

    static KeyStore signerStore() throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(signerFile())) {
            // signer.p12 holds one private-key entry under the alias "signer".
            store.load(in, "secret123".toCharArray());
        }
        return store;
    }

    static File signerFile() throws Exception {
        // toURI works only while the resource is a plain file on the class path, not inside a jar.
        return new File(CreatePDFTaskTest.class.getResource("/signer.p12").toURI());
    }

    private static List<String> signatureNames(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            return reader.getAcroFields().getSignatureNames();
        } finally {
            reader.close();
        }
    }

    static String text(File pdf) throws Exception {
        PdfReader reader = new PdfReader(pdf.getPath());
        try {
            return new PdfTextExtractor(reader).getTextFromPage(1);
        } finally {
            reader.close();
        }
    }

    @Test
    void writesOnePdfForEachCertificateRecord() throws Exception {
        File out = outputFolder();
        // A null PDFSigner means there is no store entry either. With no key, nothing is signed.
        CreatePDFTask task = new CreatePDFTask(writeInput().getPath(), false, out, null, null, null);
        // execute runs doInBackground on a worker thread. get waits for it and wraps any failure
        // in ExecutionException.
        task.execute();

        // The names come in input order, without the record that made no PDF. Each name is the
        // certificate number plus the assessment year.
        assertEquals(List.of("CERT0001_2024-25.pdf", "CERT0002_2024-25.pdf"), task.get());
        String[] pdfs = out.list((folder, name) -> name.endsWith(".pdf"));
        // File.list returns names in no set order, so they are sorted before comparing.
        Arrays.sort(pdfs);
        assertArrayEquals(new String[] { "CERT0001_2024-25.pdf", "CERT0002_2024-25.pdf" }, pdfs);

        String first = text(new File(out, "CERT0001_2024-25.pdf"));
        // 20240701 is shown as 01-Jul-2024, and 125000 as 125,000.00.
        for (String expected : new String[] { "ACME EXPORTS PVT LTD", "MUMA12345B", "JOHN SMITH",
                "ABCDE1234F", "01-Jul-2024", "30-Sep-2024", "12-Aug-2024", "2024-25", "Q2",
                "125,000.00", "2,500.50", "Two Thousand Five Hundred and Fifty Paise Only",
                "RAVI KUMAR" }) {
            assertTrue(first.contains(expected), expected + " in\n" + first);
        }
        String second = text(new File(out, "CERT0002_2024-25.pdf"));
        // 125000 is written in words with Indian grouping, as one lakh twenty-five thousand.
        assertTrue(second.contains("One Lakh Twenty Five Thousand Only"), second);
        // An unsigned PDF has no signature field at all.
        assertEquals(List.of(), signatureNames(new File(out, "CERT0001_2024-25.pdf")));
    }

    @Test
    void signsEachPdfWithTheChosenKey() throws Exception {
        KeyStore store = signerStore();
        Certificate[] chain = store.getCertificateChain("signer");
        File out = outputFolder();
        CreatePDFTask task = new CreatePDFTask(writeInput().getPath(), true, out,
                (PrivateKey) store.getKey("signer", "secret123".toCharArray()), chain, null);
        task.execute();

        for (String name : task.get()) {
            File pdf = new File(out, name);
            assertEquals(1, signatureNames(pdf).size(), name);
            PdfReader reader = new PdfReader(pdf.getPath());
            AcroFields fields = reader.getAcroFields();
            PdfPKCS7 signature = fields.verifySignature(fields.getSignatureNames().get(0));
            assertTrue(signature.verify(), name);
            // The signing certificate must be the first certificate of the chain.
            assertEquals(chain[0], signature.getSigningCertificate());
            assertTrue(text(pdf).contains("Assessment Year : 2024-25"));
            reader.close();
        }
        // Two, not three: the record without a DD record number is still skipped when signing.
        assertEquals(2, task.get().size());
    }

    @Test
    void failsOnPdfThatCannotBeMadeOrSigned() throws Exception {
        KeyStore store = signerStore();
        File out = outputFolder();
        CreatePDFTask task = new CreatePDFTask(writeInput().getPath(), true, out,
                (PrivateKey) store.getKey("signer", "secret123".toCharArray()), new Certificate[0], null);
        task.execute();
        ExecutionException failure = assertThrows(ExecutionException.class, task::get);
        assertEquals("The PDF CERT0001_2024-25.pdf could not be signed", failure.getCause().getMessage());
        assertArrayEquals(new String[0], out.list((folder, name) -> name.endsWith(".pdf")));

        String[] badDate = bodyFields("JOHN SMITH", "1", "CERT0001", "N", "100");
        badDate[6] = "12/08/2024";
        // The bad date makes the parser throw before any PDF is written. Its PDFCreationException
        // reaches get unchanged as the cause.
        File input = TbrFiles.write(new File(dir, "bad.txt"), "TDSCPC^TBR", line(headerFields()),
                line(badDate), footerLine());
        task = new CreatePDFTask(input.getPath(), false, out, null, null, null);
        task.execute();
        failure = assertThrows(ExecutionException.class, task::get);
        assertInstanceOf(PDFCreationException.class, failure.getCause());
    }
}
