package in.gov.fenletec;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

/** Builds Transaction Based Report text files as TRACES lays them out. */
public final class TbrFiles {

    private TbrFiles() {
    }

    /** An FH line: quarter code 4 (Q2), assessment year 2024. */
    public static String[] headerFields() {
        // Tests overwrite these fields by index. Index 1 is the file version, 6 is an empty
        // address part, 15 is the assessment year and 16 is the quarter code.
        return new String[] { "FH", "V1.1", "TBR", "ACME EXPORTS PVT LTD",
                "12, MG Road,", "Sector 5", "", "Andheri", "Mumbai",
                "MAHARASHTRA", "400001", "2212345678", "tds@acme.example",
                "AAACA1234A", "MUMA12345B", "2024", "4", "123456789012345",
                "CIT (TDS) MUMBAI", "Room 501,", "Mittal Building",
                "Charni Road", "Mumbai", "Maharashtra", "", "400002",
                "20240701", "20240930", "15-Oct-2024" };
    }

    /** An SP line whose tax deducted and deposited are both taxAmount. */
    public static String[] bodyFields(String deductee, String ddRecordNum,
            String certNum, String bookEntry, String taxAmount) {
        // Index 2 is the DD record number, 3 the CD record number and 6 a yyyy-MM-dd date. Index
        // 13 is the tax deducted, 19 the tax deposited, 23 the certificate number and 24 the
        // book-entry flag.
        return new String[] { "SP", deductee, ddRecordNum, "7", "REF01", "2",
                "2024-08-12", "Royalty", "", "125000", "USA", "ACK15CA0001",
                "", taxAmount, "2024-08-12", "", "A", "N", "Y", taxAmount,
                "0510002", "00123", "2024-09-05", certNum, bookEntry,
                "ABCDE1234F", "DTL1" };
    }

    public static String footerLine() {
        return "FT^1^RAVI KUMAR^SURESH KUMAR^MANAGER^MUMBAI";
    }

    public static String line(String... fields) {
        return String.join("^", fields);
    }

    /** Writes the lines, then 256 hex characters in place of TRACES' signature. */
    public static File write(File file, String... lines) throws IOException {
        // 128 pairs make 256 characters, the length CreatePDFTask cuts off. This is not a real
        // signature, so PDFSigner rejects these files.
        String signature = "ab".repeat(128);
        // The lines are joined by "\n" and the signature follows on its own line.
        Files.write(file.toPath(), (String.join("\n", lines) + "\n" + signature).getBytes());
        return file;
    }

    /** Packs the text file into a ZIP encrypted with the password, as TRACES does. */
    public static File zip(File zip, File text, String password) throws Exception {
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
        parameters.setEncryptFiles(true);
        parameters.setEncryptionMethod(Zip4jConstants.ENC_METHOD_STANDARD);
        parameters.setPassword(password);
        new ZipFile(zip).addFile(text, parameters);
        return zip;
    }
}
