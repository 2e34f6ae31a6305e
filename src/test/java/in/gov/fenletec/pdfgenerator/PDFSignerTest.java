package in.gov.fenletec.pdfgenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PDFSignerTest {

    @TempDir
    File dir;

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
        SwingUtilities.invokeAndWait(() -> {
            signer[0] = new PDFSigner();
            signer[0].setVisible(true);
        });
        try {
            for (String text : new String[] { "Proceed", "Cancel", "View Certificate", "Browse" }) {
                AbstractButton button = button(signer[0].getContentPane(), text);
                assertNotNull(button, text);
                assertTrue(button.isShowing(), text);
            }
        } finally {
            SwingUtilities.invokeAndWait(signer[0]::dispose);
        }
    }

    @Test
    void commandLineLogsEachMissingArgument() throws Exception {
        File log = new File(dir, "log.txt");
        String out = dir.getPath();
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
}
