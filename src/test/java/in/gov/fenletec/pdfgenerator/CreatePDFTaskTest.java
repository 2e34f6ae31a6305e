package in.gov.fenletec.pdfgenerator;

import static in.gov.fenletec.TbrFiles.bodyFields;
import static in.gov.fenletec.TbrFiles.footerLine;
import static in.gov.fenletec.TbrFiles.headerFields;
import static in.gov.fenletec.TbrFiles.line;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.gov.fenletec.TbrFiles;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

class CreatePDFTaskTest {

    @TempDir
    File dir;

    private File writeInput() throws Exception {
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
        CreatePDFTask task = new CreatePDFTask(writeInput().getPath(), false, out, null, null, null);
        task.execute();

        assertEquals(List.of("CERT0001_2024-25.pdf", "CERT0002_2024-25.pdf"), task.get());
        String[] pdfs = out.list((folder, name) -> name.endsWith(".pdf"));
        Arrays.sort(pdfs);
        assertArrayEquals(new String[] { "CERT0001_2024-25.pdf", "CERT0002_2024-25.pdf" }, pdfs);

        String first = text(new File(out, "CERT0001_2024-25.pdf"));
        for (String expected : new String[] { "ACME EXPORTS PVT LTD", "MUMA12345B", "JOHN SMITH",
                "ABCDE1234F", "01-Jul-2024", "30-Sep-2024", "12-Aug-2024", "2024-25", "Q2",
                "125,000.00", "2,500.50", "Two Thousand Five Hundred and Fifty Paise Only",
                "RAVI KUMAR" }) {
            assertTrue(first.contains(expected), expected + " in\n" + first);
        }
        String second = text(new File(out, "CERT0002_2024-25.pdf"));
        assertTrue(second.contains("One Lakh Twenty Five Thousand Only"), second);
    }
}
