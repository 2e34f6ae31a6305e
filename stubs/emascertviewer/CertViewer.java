/*
 * Stand-in for emascertviewer.CertViewer of the signing toolkit library that no registry
 * serves: a window showing the main details of an X.509 certificate.
 */
package emascertviewer;

import java.awt.Frame;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;

import javax.swing.JDialog;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.WindowConstants;

public class CertViewer extends JDialog {

    private static final long serialVersionUID = 1L;

    public CertViewer(Frame owner, X509Certificate certificate) {
        super(owner, "Certificate", false);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
        Object[][] rows = {
                { "Subject", certificate.getSubjectX500Principal().getName() },
                { "Issuer", certificate.getIssuerX500Principal().getName() },
                { "Serial Number", certificate.getSerialNumber().toString(16).toUpperCase() },
                { "Valid From", dateFormat.format(certificate.getNotBefore()) },
                { "Valid To", dateFormat.format(certificate.getNotAfter()) },
                { "Signature Algorithm", certificate.getSigAlgName() } };
        JTable table = new JTable(rows, new Object[] { "Field", "Value" });
        table.setEnabled(false);
        table.getColumnModel().getColumn(0).setPreferredWidth(130);
        table.getColumnModel().getColumn(1).setPreferredWidth(430);
        JScrollPane scrollPane = new JScrollPane(table);
        scrollPane.setPreferredSize(new java.awt.Dimension(560, 130));
        add(scrollPane);
        pack();
        setLocationRelativeTo(owner);
    }
}
