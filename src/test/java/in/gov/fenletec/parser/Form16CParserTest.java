/*
 * Checks how Form16CParser.parse maps the FH, SP and FT fields built by TbrFiles onto a
 * Form16CBean: quarter, assessment year, addresses, the BIN or CIN tax table and the amounts in
 * words.
 */
package in.gov.fenletec.parser;

import static in.gov.fenletec.TbrFiles.bodyFields;
import static in.gov.fenletec.TbrFiles.footerLine;
import static in.gov.fenletec.TbrFiles.headerFields;
import static in.gov.fenletec.TbrFiles.line;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import in.gov.fenletec.beans.Form16CBean;
import in.gov.fenletec.exception.PDFCreationException;

import java.math.BigDecimal;

import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

class Form16CParserTest {

    private static Form16CBean parse(String[] header, String[] body)
            throws PDFCreationException {
        // Header and footer are joined with a new line, as CreatePDFTask joins them; only the
        // first bean returned is checked.
        return Form16CParser.parse(line(body), line(header) + "\n" + footerLine(), false)[0];
    }

    private static String[] body(String bookEntry) {
        return bodyFields("JOHN SMITH", "1", "CERT0001", bookEntry, "2500.50");
    }

    @Test
    void mapsPeriodicityCodesToQuarters() throws Exception {
        String[] header = headerFields();
        // Codes 3 to 6 give Q1 to Q4; any other code, such as 7, gives a single space.
        String[][] cases = { { "3", "Q1" }, { "4", "Q2" }, { "5", "Q3" }, { "6", "Q4" }, { "7", " " } };
        for (String[] c : cases) {
            header[16] = c[0];
            assertEquals(c[1], parse(header, body("N")).getPeriodicity(), "code " + c[0]);
        }
    }

    @Test
    void writesAssessmentYearAsRange() throws Exception {
        String[] header = headerFields();
        assertEquals("2024-25", parse(header, body("N")).getAssessmentYear());
        // Index 15 is the year; the range ends in the next year's last two digits, so 1999 wraps
        // to "00".
        header[15] = "1999";
        assertEquals("1999-00", parse(header, body("N")).getAssessmentYear());
    }

    @Test
    void joinsAddressPartsWithCommas() throws Exception {
        String[] header = headerFields();
        // The dash at index 6 leaves no trace in the result: part 1 just ends with ", ".
        header[6] = "-";
        Form16CBean bean = parse(header, body("N"));
        assertEquals("12, MG Road, Sector 5, ", bean.getAddressPart1());
        assertEquals("Andheri, Mumbai - 400001", bean.getAddressPart2());
        assertEquals("Room 501, Mittal Building, Charni Road, Mumbai", bean.getAddressCIT1());
    }

    @Test
    void putsBookEntryInBinTableAndChallanInCinTable() throws Exception {
        // A book entry of "Y" at index 24 fills only the BIN table, and "N" fills only the CIN
        // table; the two tables put the date, shown as 05-Sep-2024 from 2024-09-05, in different
        // columns.
        Form16CBean bookEntry = parse(headerFields(), body("Y"));
        assertEquals(0, bookEntry.getCinDedTableModel().getRowCount());
        assertArrayEquals(new Object[] { new BigDecimal("2500.50"), "0510002", "00123", "05-Sep-2024" },
                row(bookEntry.getBinDedTableModel()));

        Form16CBean challan = parse(headerFields(), body("N"));
        assertEquals(0, challan.getBinDedTableModel().getRowCount());
        assertArrayEquals(new Object[] { new BigDecimal("2500.50"), "0510002", "05-Sep-2024", "00123" },
                row(challan.getCinDedTableModel()));
    }

    @Test
    void writesDeductedAndDepositedAmountsInWordsSeparately() throws Exception {
        String[] body = body("N");
        // Index 19 is the amount deposited; the amount deducted at index 13 stays 2500.50.
        body[19] = "100";
        Form16CBean bean = parse(headerFields(), body);
        assertEquals("Two Thousand Five Hundred and Fifty Paise Only", bean.getWordsTotalAmtDeducted());
        assertEquals("One Hundred Only", bean.getWordsTotalAmtDeposited());
    }

    @Test
    void rejectsDateNotInFileFormat() {
        String[] body = body("N");
        // Dates must be yyyy-MM-dd as in bodyFields; any other form makes parse throw.
        body[6] = "12/08/2024";
        assertThrows(PDFCreationException.class, () -> parse(headerFields(), body));
    }

    private static Object[] row(DefaultTableModel model) {
        // Fails unless there is exactly one row, then copies its cells in column order.
        assertEquals(1, model.getRowCount());
        Object[] row = new Object[model.getColumnCount()];
        for (int i = 0; i < row.length; i++) {
            row[i] = model.getValueAt(0, i);
        }
        return row;
    }
}
