/*
 * Drives PDFSigner as a window and through its command-line calls SetArgValues and
 * CallProceedClick, checking the lines it writes to the log file. commandLine sets the private
 * LogFlName field by reflection. A test may build several signers on one log file, and the
 * assertions expect one line added for each Proceed or failed PFX load, in call order.
 */
package in.gov.fenletec.pdfgenerator;

import static in.gov.fenletec.TbrFiles.bodyFields;
import static in.gov.fenletec.TbrFiles.footerLine;
import static in.gov.fenletec.TbrFiles.headerFields;
import static in.gov.fenletec.TbrFiles.line;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import in.gov.fenletec.TbrFiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PDFSignerTest {

    @TempDir
    File dir;

    /**
     * Depth-first search of nested containers for the first button whose text matches exactly;
     * null when none does.
     */
    private static AbstractButton button(Container container, String text) {
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton
                    && text.equals(((AbstractButton) component).getText())) {
                return (AbstractButton) component;
            }
            if (component instanceof Container) {
                AbstractButton found = button((Container) component, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A PDFSigner with its log file set, as main sets it for a command-line call. */
    static PDFSigner commandLine(File log) throws Exception {
        PDFSigner signer = new PDFSigner();
        Field logName = PDFSigner.class.getDeclaredField("LogFlName");
        logName.setAccessible(true);
        logName.set(signer, log.getPath());
        return signer;
    }

    @Test
    void opensTheWholeWindow() throws Exception {
        PDFSigner[] signer = new PDFSigner[1];
        // Built and shown on the event dispatch thread; invokeAndWait returns only after that, so
        // the checks below see a realized window.
        SwingUtilities.invokeAndWait(() -> {
            signer[0] = new PDFSigner();
            signer[0].setVisible(true);
        });
        try {
            for (String text : new String[] { "Proceed", "Cancel", "View Certificate", "Browse" }) {
                AbstractButton button = button(signer[0].getContentPane(), text);
                assertNotNull(button, text);
                // isShowing needs the button and all its ancestors to be visible on a displayed
                // window, so this test needs a display.
                assertTrue(button.isShowing(), text);
            }
        } finally {
            // Disposed in finally so that a failed assertion doesn't leave the window open.
            SwingUtilities.invokeAndWait(signer[0]::dispose);
        }
    }

    @Test
    void commandLineLogsEachMissingArgument() throws Exception {
        File log = new File(dir, "log.txt");
        String out = dir.getPath();
        // Each call leaves out exactly one of the input ZIP, its password and the output folder.
        String[][] calls = { { "", "secret", out }, { "a.zip", "", out }, { "a.zip", "secret", "" } };
        for (String[] call : calls) {
            PDFSigner signer = commandLine(log);
            signer.SetArgValues(call[0], call[1], call[2]);
            signer.CallProceedClick();
            signer.dispose();
        }
        assertEquals(List.of("+ERR Missing Input File", "+ERR Missing Input File Password",
                "+ERR Missing Output Folder"), Files.readAllLines(log.toPath()));
    }

    @Test
    void selectsPfxCertificateOnlyWithItsPassword() throws Exception {
        File log = new File(dir, "log.txt");
        String pfx = CreatePDFTaskTest.signerFile().getPath();
        PDFSigner signer = commandLine(log);
        // A wrong PFX password returns false and adds one error line.
        assertFalse(signer.SelectPfxCert(pfx, "wrong"));
        assertEquals(List.of("+ERR Reading PFX KeyStore"), Files.readAllLines(log.toPath()));

        assertTrue(signer.SelectPfxCert(pfx, "secret123"));
        // The right password fills the soft-token table with one row for the file's private-key
        // entry.
        assertEquals(1, signer.getSoftTokenstoreTable().getRowCount());
        signer.dispose();
    }

    @Test
    void commandLineProceedWritesNoPdfFromUnusableZip() throws Exception {
        String[] oldVersion = headerFields();
        oldVersion[1] = "V1.0";
        // The two files differ only in the FH version field; both end with the 256 characters
        // TbrFiles.write appends.
        File current = TbrFiles.write(new File(dir, "current.txt"), "TDSCPC^TBR", line(headerFields()),
                line(bodyFields("JOHN SMITH", "1", "CERT0001", "N", "100")), footerLine());
        File old = TbrFiles.write(new File(dir, "old.txt"), "TDSCPC^TBR", line(oldVersion),
                line(bodyFields("JOHN SMITH", "1", "CERT0001", "N", "100")), footerLine());
        // a wrong password, a version other than V1.1, and a file not signed by TRACES
        String[][] calls = { { "current.zip", "wrong" }, { "old.zip", "zippw" }, { "current.zip", "zippw" } };
        // Both ZIPs use standard ZIP encryption with the password "zippw".
        TbrFiles.zip(new File(dir, "current.zip"), current, "zippw");
        TbrFiles.zip(new File(dir, "old.zip"), old, "zippw");
        File out = new File(dir, "out");
        out.mkdir();
        File log = new File(dir, "log.txt");
        for (String[] call : calls) {
            PDFSigner signer = commandLine(log);
            // A PFX key is selected each time, so the ZIP alone decides the outcome.
            assertTrue(signer.SelectPfxCert(CreatePDFTaskTest.signerFile().getPath(), "secret123"));
            signer.SetArgValues(new File(dir, call[0]).getPath(), call[1], out.getPath());
            signer.CallProceedClick();
            signer.dispose();
        }
        // the output folder typed by hand into the emptied field
        PDFSigner signer = commandLine(log);
        signer.SetArgValues(new File(dir, "current.zip").getPath(), "zippw", "");
        Field outputField = PDFSigner.class.getDeclaredField("jTextFieldOutputFolder");
        outputField.setAccessible(true);
        JTextField output = (JTextField) outputField.get(signer);
        // Calls each key listener with a backspace release, as a user clearing the field would,
        // before setText fills in the path; setText fires no key events.
        for (KeyListener listener : output.getKeyListeners()) {
            listener.keyReleased(new KeyEvent(output, KeyEvent.KEY_RELEASED, 0, 0,
                    KeyEvent.VK_BACK_SPACE, '\b'));
        }
        output.setText(out.getPath());
        signer.CallProceedClick();
        signer.dispose();
        // One "+OK 0" per Proceed: each of the four runs ends with zero PDFs and no error line.
        assertEquals(List.of("+OK 0", "+OK 0", "+OK 0", "+OK 0"), Files.readAllLines(log.toPath()));
        // Nothing at all may land in the output folder.
        assertArrayEquals(new String[0], out.list());
    }
}
