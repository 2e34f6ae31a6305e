/*
 * Checks that Form16CExporter writes no PDF and returns an empty file name for an SP record that
 * lacks the value at index 2 or the one at index 3.
 */
package in.gov.fenletec.exporter.impl;

import static in.gov.fenletec.TbrFiles.bodyFields;
import static in.gov.fenletec.TbrFiles.footerLine;
import static in.gov.fenletec.TbrFiles.headerFields;
import static in.gov.fenletec.TbrFiles.line;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import in.gov.fenletec.beans.FormRequest;
import in.gov.fenletec.beans.FormResponse;

import java.io.File;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class Form16CExporterTest {

    @TempDir
    File dir;

    @Test
    void writesNothingWithoutDdOrCdRecordNumber() throws Exception {
        String[] noDd = bodyFields("JOHN SMITH", "", "CERT0001", "N", "100");
        String[] noCd = bodyFields("JANE DOE", "2", "CERT0002", "N", "100");
        // Index 3 is blanked here and index 2 in noDd, so each record lacks just one of the two.
        noCd[3] = "";
        for (String[] body : new String[][] { noDd, noCd }) {
            FormRequest request = new FormRequest(line(body),
                    line(headerFields()) + "\n" + footerLine(), dir.getPath());
            assertEquals("", Form16CExporter.exportForm(request, new FormResponse(), false)
                    .getOutputFileName());
        }
        // Lists only .pdf names, so no file from either call may be in the folder.
        assertArrayEquals(new String[0], dir.list((folder, name) -> name.endsWith(".pdf")));
    }
}
