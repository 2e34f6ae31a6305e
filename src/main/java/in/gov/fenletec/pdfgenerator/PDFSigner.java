/*
 * Converts ZIP downloads into PDFs, optionally signing them with a key taken from a PKCS#12 file
 * or from the Windows certificate store, either through a Swing form or without showing the form
 * when driven by command-line arguments. The user, or main, supplies a comma-separated list of
 * ZIPs, the ZIP password and an output folder. Proceed then extracts each ZIP into a "temp" folder
 * under the output folder, checks its entries, its version line and an appended RSA signature, and
 * hands the single extracted file to CreatePDFTask. The handlers share keyStore, privateKey,
 * certificateChain, the two certificate tables and outputTargetDirectory, so whichever store was
 * loaded last supplies the key. In command-line mode LogFlName and SetArgValues must be set before
 * any certificate is selected or CallProceedClick runs, because every outcome is appended to that
 * log as a "+OK" or "+ERR" line.
 */
package in.gov.fenletec.pdfgenerator;

import emascertviewer.CertViewer;
import in.gov.fenletec.constants.Constants;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutionException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import util.DialogBox;
import util.GUIUtils;
import util.KeyStoreTable;
import util.KeyStoreUtils;

/**
 * One frame object holds both the widgets and the signing state, so every handler reads and
 * changes the same fields rather than passing values between calls. main creates exactly one
 * instance per run.
 */
public class PDFSigner extends javax.swing.JFrame {

    private static final long serialVersionUID = 1L;
    
    /**
     * Hex text of an X.509-encoded public key. checkSignature turns it into bytes with hexToBytes
     * and builds an RSA PublicKey from it, and every extracted input file must verify against that
     * key before any PDF is produced.
     */
    private static final String PUBLIC_KEY_STRING="30819f300d06092a864886f70d010101050003818d00308189028181009bf653e7b4a7a579ec45fa91638bfd59d42c8a0aeeffef359865b78d0c3c398598b53664d84a357eff6912e4056bd260240585645a4cdf637263e887fbc005d5fc8d44fca184e67b2639c003e660d24d3c5ecdbb7df80cb9ce1b0d0397a3644dceb1fe2dde8c409d1852d59901b8387636313f0717f1e4a77b4d3ed8d1f88cc50203010001";

    /**
     * Holds the trimmed certificate name given to setCertificateName; the label shows the separate
     * display name instead.
     */
    private String certificateName = null;

    /**
     * The constructor copies validity, issuerName and subjectName into their labels while these
     * fields still hold null, so the labels start blank. setValidity and setIssuerName later
     * update both the field and the label together.
     */
    private String validity = null;

    private String issuerName = null;

    /**
     * Set only from viewActionPerformed: either the P12 path with every backslash doubled, or
     * "Windows Store" when no P12 path is shown.
     */
    private String selectedCertificate = null;

    private String subjectName = null;

    /**
     * Written by setImagePath, which also redraws jPanelDisplayImage, and returned unchanged by
     * getImagePath.
     */
    private String imagePath = null;

    /**
     * Comma-joined absolute paths of the ZIPs picked last. Both file choosers use it as their
     * starting directory.
     */
    private String inputFileDir = null;

    /**
     * Output folder. Proceed always rebuilds it from the text field before use, and
     * deleteTempFiles and GetTempDirectory derive the "temp" and "resources" paths from it, so it
     * must be non-null whenever deleteTempFiles runs.
     */
    private File outputTargetDirectory = null;

    /**
     * The label showing the image from setImagePath; kept so the next call can remove it before
     * adding its replacement.
     */
    JLabel labelImage;
    
    /**
     * main sets "EVAL" before any other call; otherwise it is only reachable through the getter
     * and setter.
     */
    String signerType = null;

    private javax.swing.JButton jButtonCancel;

    private javax.swing.JButton jButtonProceed;

    private javax.swing.JLabel jLabelCertName;

    private javax.swing.JLabel jLabelDefaultOutputFolder;

    private javax.swing.JLabel jLabelIssuerName;

    private javax.swing.JLabel jLabelValidity;

    private javax.swing.JPanel jPanelDisplayImage;

    private javax.swing.JPanel jPanelImage;

    private javax.swing.JTextField jTextFieldInputFile;

    private javax.swing.JTextField jTextFieldOutputFolder;

    private javax.swing.JLabel jLabelProgressBar;

    ImageIcon cancelIcon;

    ImageIcon saveIcon;

    /**
     * Its characters become the ZIP password, and an empty field stops Proceed before any file is
     * opened.
     */
    private javax.swing.JPasswordField jinputFilePasswordField;

    /**
     * Shows the absolute path of the loaded P12 file. viewActionPerformed treats non-empty text as
     * "a soft token is loaded" and doubles its backslashes for setSelectedcertificate.
     */
    private javax.swing.JTextField targetField;

    /**
     * A CardLayout panel that serves only as the parent component for P12Chooser's dialog.
     */
    private javax.swing.JPanel wizardPanel;
    
    /**
     * The component placed in the certificate-store area: the scroll pane from
     * displayCertificateStore on Windows, or an empty panel elsewhere.
     */
    private JComponent panel2 = null;

    private JPanel panel = null;

    /**
     * Shared by both signing sources. initComponents first loads the Windows store into it, and
     * loading a P12 replaces it. From then on viewActionPerformed looks certificates up in
     * whichever store was loaded last.
     */
    private KeyStore keyStore = null;

    /**
     * Table over the Windows store. It stays null on other systems, which makes SelectStoreCert
     * fail and makes Proceed treat the store as having no selection.
     */
    private KeyStoreTable storeTable;

    /**
     * Table over the loaded P12 store. A non-null value is what makes Proceed sign, and after a
     * run with rows it is set back to null together with privateKey and certificateChain.
     */
    private KeyStoreTable softTokenstoreTable;

    private JPanel softTokenCertificatePanel;

    /**
     * Current certificate dialog; its window listener hides it and clears this field when it is
     * closed.
     */
    private CertViewer certViewer = null;

    /**
     * Alias of the store entry last opened in the certificate viewer.
     */
    private String certSelected = null;

    /**
     * Filled from the last alias of a P12 store, by the browse handler or by SelectPfxCert, and
     * passed as given to every CreatePDFTask of a run.
     */
    PrivateKey privateKey = null;

    /**
     * Chain for the same alias as privateKey, read from the same store at the same moment.
     */
    Certificate[] certificateChain = null;

    /**
     * Placed 20 pixels wide beside jLabelProgressBar in the bottom row.
     */
    private JLabel jLabelProgressBarStatus;

    /**
     * Path of the one file extracted into temp for the ZIP being processed. It is reset to "" at
     * the start of each run and set to null when a version or signature check rejects the file.
     */
    String destinationFilePath = "";

    /**
     * True unless Proceed finds no P12 table and no selected store entry and the user, or the
     * command-line mode, accepts going on without a signature.
     */
    boolean withDigitalSignature = true;

    /**
     * List returned by the last CreatePDFTask; its size is added to the PDF total for the run.
     */
    List<String> filesCreated;
    
    /**
     * Set by SetArgValues. Once true, Proceed writes log lines through SaveToFile instead of
     * showing dialogs or asking for confirmation.
     */
    private boolean FlagCallWithArg=false;
    
    /**
     * Path of the log file that SaveToFile appends to; main sets it from the first argument.
     */
    private String LogFlName="";
    
    private boolean FlagCallForDSC=false;// set when a command-line call requires a digital signature

	/**
     * Creates new form PDFSigner
     */

	public PDFSigner() {

        // The string passed to the superclass constructor becomes the window title.
        super("Transaction Based Report  PDF Generation Utility V1.1");

        // If the system look and feel cannot be set, the failure is ignored and Swing keeps its
        // default look.
        try {
            UIManager
                    .setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            // ignore
        }

        // Must run first: every widget field used below, and the packed frame size read for
        // centering, only exist after initComponents.
        initComponents();
        setIconImage(Toolkit.getDefaultToolkit().getImage(GUIUtils.class
                .getClassLoader().getResource("images/cpctds-logo.jpg")));

        // Centers the frame after adding 75 pixels to its height and 50 to the screen height. For
        // example, a 1366×768 screen and a packed 660×560 frame give x = (1366 − 660) / 2 = 353
        // and y = (818 − 635) / 2 = 91.
        Dimension screensize = Toolkit.getDefaultToolkit().getScreenSize();

        int frameWidth = this.getWidth();
        int frameHeight = this.getHeight() + 75;
		int x = (screensize.width - frameWidth) / 2;
        int y = ((screensize.height + 50) - frameHeight) / 2;

        this.setLocation(x, y);
        // Replaces the placeholder GroupLayout from initComponents with a one-row, two-column
        // grid. GridLayout ignores the BorderLayout constraints passed to add, so the logo takes
        // the left cell and the blank image the right cell, purely by the order they are added.
        GridLayout gridLayout = new GridLayout(1, 2);
        jPanelImage.setLayout(gridLayout);
        jPanelImage.setBackground(Color.WHITE);

        Dimension labelDimension = new Dimension(100, 75);
        ImageIcon imageIcon = GUIUtils.getImageIcon("images/tds-logo.png",
                "logo");
        JLabel label = new JLabel();
        label.setIcon(imageIcon);
        label.setPreferredSize(labelDimension);

        ImageIcon imageIcon1 = GUIUtils.getImageIcon("images/blank.gif",
                "logo");
        JLabel label1 = new JLabel();
        label1.setIcon(imageIcon1);
        label1.setPreferredSize(labelDimension);

        jPanelImage.add(label, BorderLayout.CENTER);
        jPanelImage.add(label1, BorderLayout.WEST);

        // The custom image is shown only when a path is set and the file exists on disk.
        if (imagePath != null && new File(imagePath).exists()) {
            ImageIcon imageIcon3 = new ImageIcon(imagePath);
            labelImage = new JLabel();
            Dimension labelDimension1 = new Dimension(223, 100);
            labelImage.setIcon(imageIcon3);
            labelImage.setPreferredSize(labelDimension1);
            jPanelDisplayImage.setLayout(new GridLayout(1, 0));
            jPanelDisplayImage.setBackground(Color.WHITE);
            jPanelDisplayImage.add(labelImage, BorderLayout.CENTER);
            labelDimension = null;
            imageIcon = null;
        }
        // Icons are loaded from the classpath through GUIUtils and placed on the two bottom
        // buttons.
        saveIcon = GUIUtils.getImageIcon("images/greentrans2.jpg", "Proceed");
        cancelIcon = GUIUtils.getImageIcon("images/critical.png", "Cancel");
        jButtonCancel.setIcon(cancelIcon);
        jButtonProceed.setIcon(saveIcon);
        jLabelCertName.setText(subjectName);
        jLabelValidity.setText(validity);
        jLabelIssuerName.setText(issuerName);
        // The layout uses fixed pixel sizes throughout, so resizing is turned off.
        this.setResizable(false);
        imageIcon1 = null;
        label = null;
        label1 = null;
    }

    /**
     * Lets the user pick several ZIPs and writes their absolute paths, joined by commas, into the
     * input field and inputFileDir. For example, a.zip and b.zip in C:\in give
     * "C:\in\a.zip,C:\in\b.zip", which Proceed later splits on ",". When the dialog is cancelled
     * the chooser returns null, the array access throws, and the catch leaves the field unchanged.
     */
    private void jButtonInputFolderActionPerformed(
            java.awt.event.ActionEvent evt) {

        File[] files = null;
        File file = null;
        String directoryPath = null;

        try {
            files = InputFileChooser();
            file = files[0];
            // Only the first selected file is tested for existence; if it is missing, a message is
            // shown and nothing is stored.
            if (file == null
                    || new File(file.getAbsolutePath()).exists() == true) {
                String otherFileName = "";
                if (files != null && files.length > 0) {
                    otherFileName = files[0].getAbsolutePath();
                    for (int i = 1; i < files.length; i++) {
                        otherFileName += "," + files[i].getAbsolutePath();
                    }
                    directoryPath = otherFileName;
                }
                inputFileDir = directoryPath;
                jTextFieldInputFile.setText(directoryPath);
            } else {
                JOptionPane.showMessageDialog(this,
                        "The input file does not exists");
            }

        } catch (Exception e) {
            // ignore, e.g. when the dialog is cancelled
        } finally {

            files = null;
            file = null;
            directoryPath = null;
        }
    }

    /**
     * Opens a single-selection dialog limited to .p12 and .pfx names, with wizardPanel as parent.
     * It returns the chosen file, or null on cancel or on any exception.
     */
    public File P12Chooser() {
        JFileChooser inputFileChooser = null;
        try {
            inputFileChooser = new JFileChooser();
            inputFileChooser.setDialogTitle("Select a File ");
            inputFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            inputFileChooser.setFileFilter(new P12Filter());
            inputFileChooser.setMultiSelectionEnabled(false);
            inputFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int returnVal = inputFileChooser.showDialog(wizardPanel, "OK");
            if (returnVal == JFileChooser.APPROVE_OPTION) {
                return inputFileChooser.getSelectedFile();
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            inputFileChooser = null;
        }
    }

    /**
     * Drops the current keyStore, which may be the Windows store, and loads a P12 file instead. It
     * keeps asking for the password until the store opens or the user cancels. It then takes the
     * key and chain of the last alias and shows the store in softTokenCertificatePanel. If the
     * file dialog is cancelled, nothing else changes apart from keyStore becoming null.
     */
    private void softTokenBrowseButtonActionPerformed(
            java.awt.event.ActionEvent evt) {
        File file = null;
        char[] password = null;
        Enumeration<String> aliases = null;
        String alias = null;
        keyStore = null;
        file = P12Chooser();

        if (file != null) {

            if (keyStore == null) {

                try {
                    password = DialogBox.askPassword(this,
                            "Enter the token Password.", true);
                    // A null password from the dialog means the user cancelled, so nothing is
                    // loaded.
                    if (password != null) {

                        keyStore = KeyStoreUtils.getPKCS12Store(file, password);
                        // A null store is treated as a wrong password. The loop asks again and
                        // stops only when the store opens or the dialog returns null.
                        while (keyStore == null) {

                            password = null;
                            password = DialogBox
                                    .askPassword(this,
                                            "Enter the correct token password.",
                                            true);
                            if (password == null) {
                                JOptionPane.showMessageDialog(this,
                                        "The operation is cancelled");
                                return;
                            }
                            keyStore = KeyStoreUtils.getPKCS12Store(file, password);

                        }

                        try {

                            // Walks all aliases and keeps the last one, so for a P12 file with
                            // several entries only the final alias supplies the key and chain.
                            aliases = keyStore.aliases();
                            while (aliases.hasMoreElements()) {
                                alias = aliases.nextElement();
                            }

                            // Reads the key with the same password that opened the store. Any
                            // failure here is swallowed, which leaves privateKey and
                            // certificateChain as they were before.
                            privateKey = (PrivateKey) keyStore.getKey(alias, password);
                            certificateChain = keyStore.getCertificateChain(alias);
                        } catch (KeyStoreException ex) {
                            ex = null;
                        } catch (UnrecoverableKeyException ex) {
                            ex = null;
                        } catch (NoSuchAlgorithmException ex) {
                            ex = null;
                        }

                        try {
                            // A CertificateException from building the table shows a warning and
                            // returns before the path or table is displayed.
                            softTokenstoreTable = new KeyStoreTable(keyStore);
                        } catch (CertificateException e) {
                            e = null;
                            DialogBox
                                    .showWarningBox(
                                            this,
                                            "This is not a valid certificate. There is no private key associated with this certificate.");
                            return;
                        }

                        targetField.setText(file.getAbsolutePath());
                        softTokenCertificatePanel.removeAll();
                        JScrollPane sp = new JScrollPane(softTokenstoreTable);
                        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                        sp.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

                        // A 500×20 viewport keeps the P12 table to a single short strip inside the
                        // fixed-height soft-token panel.
                        sp.getViewport().setPreferredSize(
                                new Dimension(500, 20));
                        sp.setBorder(BorderFactory.createCompoundBorder(
                                BorderFactory.createEmptyBorder(0, 10, 0, 10),
                                BorderFactory.createBevelBorder(
                                        BevelBorder.LOWERED)));
                        softTokenCertificatePanel.add(sp);
                        softTokenCertificatePanel.revalidate();
                        softTokenCertificatePanel.repaint();
                        sp = null;

                    }
                    return;

                } catch (KeyStoreException e) {
                    e = null;
                    return;
                } finally {

                    file = null;
                    password = null;
                    aliases = null;
                    alias = null;

                }

            }

        }

        return;
    }

    /**
     * Validates the folder chosen in the dialog. An existing directory goes into the text field
     * and hides the default-folder hint. A cancelled dialog clears the field and shows the hint. A
     * path that is not an existing directory shows a message and changes neither widget.
     */
    private void jButtonOutputFolderActionPerformed(
            java.awt.event.ActionEvent evt) {

        outputTargetDirectory = targetDirectoryChooser();

        if (outputTargetDirectory != null
                && (new File(outputTargetDirectory.getAbsolutePath()).exists() == false || new File(
                        outputTargetDirectory.getAbsolutePath()).isDirectory() == false)) {
            JOptionPane
                    .showMessageDialog(
                            this,
                            "The destination folder you are selecting does not exists or the destination selected is not a folder");
            return;
        }

        if (outputTargetDirectory == null) {
            jLabelDefaultOutputFolder.setVisible(true);
            jTextFieldOutputFolder.setText("");

        } else {
            jTextFieldOutputFolder
                    .setText(outputTargetDirectory.getAbsolutePath());
            if (!jTextFieldOutputFolder.getText().equals("")) {
                jLabelDefaultOutputFolder.setVisible(false);
            }
        }
    }

    /**
     * Exits the whole JVM only after a Yes in the confirmation dialog.
     */
    private void jButtonCancelActionPerformed(java.awt.event.ActionEvent evt) {

        int opt = JOptionPane
                .showConfirmDialog(
                        this,
                        "Do you want to exit from TRACES-PDF Generation Utility?",
                        "Cancel", JOptionPane.YES_NO_OPTION,
                        JOptionPane.QUESTION_MESSAGE);
        if (opt == JOptionPane.YES_OPTION) {
            System.exit(0);
        }

    }

	/**
	 * Runs the whole conversion on the calling thread. It first checks the input, password and
	 * output fields in that order and reports only the first one missing. It then decides whether
	 * to sign and processes each comma-separated ZIP in turn, collecting one error line per
	 * rejected file rather than stopping. At the end it reports everything at once and resets the
	 * form and the soft-token state. In command-line mode every message goes to the log file
	 * instead of a dialog.
	 */
	private void jButtonProceedActionPerformed(java.awt.event.ActionEvent evt) {
        StringBuilder sb = null;
        boolean ok = false;
        destinationFilePath = "";
        withDigitalSignature = true;
        ok = false;
        List<String> errorMessages = new ArrayList<String>();
        if (jTextFieldInputFile.getText().equals("")) {
            if (FlagCallWithArg == false) {
                JOptionPane.showMessageDialog(this,
                        "Please select the input file");
                jTextFieldInputFile.requestFocusInWindow();
            }else{
                SaveToFile("+ERR ","Missing Input File");
            }
        } else if (jinputFilePasswordField.getPassword() == null
                || jinputFilePasswordField.getPassword().length <= 0) {
            if (FlagCallWithArg == false) {
                JOptionPane.showMessageDialog(this,
                        "Please provide the password for the input file");
                jinputFilePasswordField.setText("");
                jinputFilePasswordField.requestFocusInWindow();
            }else{
                SaveToFile("+ERR ","Missing Input File Password");
            }
        } else if (jTextFieldOutputFolder.getText().equals("")) {
            if (FlagCallWithArg == false) {
                JOptionPane.showMessageDialog(this,
                        "Please select the output folder");
                jTextFieldOutputFolder.requestFocusInWindow();
            }else{
                SaveToFile("+ERR ","Missing Output Folder");
            }
        } else {
            // Signing is skipped only when no P12 table has been loaded and the store table has no
            // selected entry. In that case a GUI user must confirm, while a command-line call that
            // asked for a signature logs an error and stops.
            if ((softTokenstoreTable == null || softTokenstoreTable.getRowCount() < 0)
                    && (storeTable == null || storeTable.getSelectedRow() < 0 || storeTable
                            .getSelectedEntry() == null)) {
                if (FlagCallWithArg == false) {
                    int opt = JOptionPane
                            .showConfirmDialog(
                                    this,
                                    "Do you want to continue without Digital Signature?",
                                    "", JOptionPane.YES_NO_OPTION);
                    if (opt == JOptionPane.NO_OPTION) {
                        return;
                    }
                } else {
                    // a command-line call that requires a signature fails here
                    if (FlagCallForDSC){
                        SaveToFile("+ERR ","Missing Digital Signature");
                        return;
                    }
                }
                withDigitalSignature = false;
            }

            // Each comma-separated piece is treated as one ZIP path; for example "a.zip,b.zip"
            // gives two iterations of the loop below.
            String[] selFiles = jTextFieldInputFile.getText().split(",");
            int totFiles = selFiles.length;
            int TotalPDFs = 0;
            File currentFileZip = null;
            File temp = null;
            String nameOfZIPFile = null;
            String password = null;
            CreatePDFTask createPDFTask = null;
            password = new String(jinputFilePasswordField.getPassword());
            outputTargetDirectory = new File(jTextFieldOutputFolder.getText());
            // Every ZIP is extracted into the same <output>/temp folder, so it has to be emptied
            // after each file for the one-file check below to hold.
            String tempDirPath = outputTargetDirectory.getAbsolutePath()
                    + File.separator + "temp";
            temp = new File(tempDirPath);
            if (!temp.exists()) {
                temp.mkdirs();
            }
            for (int i = 0; i < totFiles; i++) {
                currentFileZip = null;
                currentFileZip = new File(selFiles[i]);
                nameOfZIPFile = currentFileZip.getName();
                // A missing ZIP is recorded as an error and skipped; temp is cleaned first so that
                // no leftovers reach the next file.
                if (currentFileZip.exists() == false) {
                    if (temp.exists() && temp.isDirectory()) {
                        CreatePDFTask.removeFiles(temp);
                    }
                    errorMessages.add("The input file " + nameOfZIPFile
                            + " does not exists");
                    continue;
                }
                ZipFile zf = null;
                try {
                    zf = new ZipFile(currentFileZip.getAbsolutePath());
                    if (zf.isValidZipFile() == false) {
                        if (temp.exists() && temp.isDirectory()) {
                            CreatePDFTask.removeFiles(temp);
                        }
                        errorMessages
                                .add("Please select the ZIP file downloaded from TRACES");
                        continue;
                    }
                    // The password is applied only to encrypted archives; an unencrypted ZIP is
                    // extracted whatever was typed in the password field.
                    if (zf.isEncrypted()) {
                        zf.setPassword(password);

                    }
                    // Entry names are checked before extractAll, so an archive whose entry would
                    // land outside temp, such as "../x.txt", is rejected and nothing is extracted
                    // from it.
                    if (entriesInsideDirectory(zf, temp) == false) {
                        if (temp.exists() && temp.isDirectory()) {
                            CreatePDFTask.removeFiles(temp);
                        }
                        errorMessages
                                .add("Please select the ZIP file downloaded from TRACES");
                        continue;
                    }
                    zf.extractAll(tempDirPath);

                } catch (ZipException e) {
                    if (temp.exists() && temp.isDirectory()) {
                        CreatePDFTask.removeFiles(temp);
                    }
                    errorMessages.add("Incorrect Password of the file "
                            + nameOfZIPFile);
                    if (temp.exists() && temp.isDirectory()) {
                        CreatePDFTask.removeFiles(temp);
                    }
                } finally {
                    zf = null;
                }

                ok = false;
                createPDFTask = null;

                // If the output folder disappears during the run, the method clears the field and
                // returns at once, so any remaining ZIPs and the final report are not processed.
                if (jTextFieldOutputFolder.getText().equals("") == false
                        && new File(jTextFieldOutputFolder.getText()).exists() == false) {

                    if (temp.exists() && temp.isDirectory()) {
                        CreatePDFTask.removeFiles(temp);
                    }
                    errorMessages
                            .add("The destination folder you are selecting does not exists");
                    jTextFieldOutputFolder.setText("");
                    jTextFieldOutputFolder.requestFocusInWindow();
                    jLabelDefaultOutputFolder.setVisible(true);
                    return;
                }
                if (temp.exists() && temp.isDirectory()) {
                    // Exactly one extracted entry is required. A temp folder holding only "r.txt"
                    // gives destinationFilePath = <output>/temp/r.txt, while zero or two entries
                    // are reported as an uncompress error.
                    if (temp.list().length == 1) {
                        destinationFilePath = tempDirPath + File.separator
                                + temp.list()[0];
                    } else {
                        if (temp.exists() && temp.isDirectory()) {
                            CreatePDFTask.removeFiles(temp);
                        }
                        errorMessages
                                .add("Error while uncompressing the ZIP file"
                                        + nameOfZIPFile);
                        continue;
                    }
                    // The version check reads the second line of the extracted file; a mismatch
                    // asks the user to request the download again.
                    if (checkFileVersion(destinationFilePath) == false) {
                        if (temp.exists() && temp.isDirectory()) {
                            CreatePDFTask.removeFiles(temp);
                        }
                        errorMessages
                                .add("Please place a download request again for the file "
                                        + nameOfZIPFile
                                        + " as this version is not compatible with the PDF Converter Utility");
                        destinationFilePath = null;
                        continue;
                    }

                    // The extracted file must carry a valid signature from PUBLIC_KEY_STRING,
                    // otherwise it is reported as tampered and no PDF is made from it.
                    if (checkSignature(destinationFilePath) == false) {
                        if (temp.exists() && temp.isDirectory()) {
                            CreatePDFTask.removeFiles(temp);
                        }
                        errorMessages.add("The input file " + nameOfZIPFile
                                + " is tampered");
                        destinationFilePath = null;
                        continue;
                    }
                    // Only when the first ZIP passes every check are the buttons disabled and a
                    // GUI user asked to confirm. If an earlier check skipped the first file, later
                    // files run without the prompt and with the buttons still enabled.
                    if (i == 0) {
                        jButtonProceed.setEnabled(false);
                        jButtonCancel.setEnabled(false);
                        jLabelProgressBar.setText("PDF creation in progress");
                        if (FlagCallWithArg == false) {
                            if (JOptionPane.showConfirmDialog(this,
                                    "Starting PDF Generation", "",
                                    JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
                                jLabelProgressBar.setText("");
                                jButtonProceed.setEnabled(true);
                                jButtonCancel.setEnabled(true);
                                File file = new File(
                                        outputTargetDirectory.getAbsolutePath()
                                                + File.separator + "temp");
                                if (file.exists() && file.isDirectory()) {
                                    File[] fileArr = file.listFiles();
                                    for (File f : fileArr)
                                        f.delete();
                                    file.delete();
                                }
                                return;
                            }
                        }
                    }


                    // Each task gets the same key, chain and signing flag that were chosen for the
                    // whole run, plus this frame.
                    createPDFTask = new CreatePDFTask(destinationFilePath,
                            withDigitalSignature, outputTargetDirectory, privateKey, certificateChain, this);
                    createPDFTask.execute();
                    ok = createPDFTask.isDone();
                    try {
                        // get() blocks until the task produces its list. A failure or interruption
                        // is recorded against this ZIP, temp is cleaned, and the loop moves on to
                        // the next file.
                        filesCreated = createPDFTask.get();

                    }
                    catch (InterruptedException | ExecutionException e) {
                        if (temp.exists() && temp.isDirectory()) {
                            CreatePDFTask.removeFiles(temp);
                        }
                        errorMessages.add("Error while creating the PDFs of the file "
                                + nameOfZIPFile + ": " + e.getMessage());
                        continue;
                    } catch (Exception e) {
                        if (temp.exists() && temp.isDirectory()) {
                            CreatePDFTask.removeFiles(temp);
                        }
                        errorMessages.add("Error while creating the PDFs of the file "
                                + nameOfZIPFile + ": " + e.getMessage());
                        continue;
                    }
                    while (ok == false) {
                        ok = createPDFTask.isDone();
                    }
                    ok = createPDFTask.isDone();
                    // A null result adds nothing, so the total counts only PDFs that a task
                    // reported.
                    if (filesCreated != null) {
                        TotalPDFs += filesCreated.size();
                    }
                    ok = false;
                    if (temp.exists() && temp.isDirectory()) {
                        CreatePDFTask.removeFiles(temp);
                    }
                    // After each ZIP both temp and the resources folder are cleared, so the next
                    // file starts with an empty temp.
                    deleteTempFiles();
                }
            }
            // All error lines are joined with newlines, and the success sentence is appended after
            // them in the same dialog.
            sb = new StringBuilder();
            for (int i = 0; i < errorMessages.size(); i++) {
                sb.append(errorMessages.get(i));
                sb.append("\n");

            }
            if (FlagCallWithArg == false) {
                // Exactly one PDF uses the singular wording; any other count, including 0, uses
                // the plural. For example, one rejected ZIP and 3 PDFs give one error line
                // followed by "3 PDFs are generated sucessfully."
                if (TotalPDFs == 1)
                    JOptionPane.showMessageDialog(this,
                            sb.append(
                                    TotalPDFs + " PDF is generated sucessfully.")
                                    .toString());
                else
                    JOptionPane.showMessageDialog(this,
                            sb.append(
                                    TotalPDFs + " PDFs are generated sucessfully.")
                                    .toString());
            }else{
                // The command-line log receives only the total, for example "+OK 3", and not the
                // per-file errors.
                SaveToFile("+OK ",String.valueOf(TotalPDFs));
            }
            deleteTempFiles();

            jButtonProceed.setEnabled(true);
            jButtonCancel.setEnabled(true);
            jLabelProgressBar.setText("");
            jTextFieldInputFile.setText("");
            password = "";
            jinputFilePasswordField.setText(password);
            withDigitalSignature = false;

            // The loaded P12 table and its key and chain are dropped only when the table has rows.
            // The panel and path field are cleared in every case, so the next run starts with no
            // soft token shown.
            if (softTokenstoreTable != null
                    && softTokenstoreTable.getRowCount() > 0) {
                softTokenstoreTable.removeAll();
                softTokenstoreTable.clearSelection();
                softTokenstoreTable = null;
                privateKey = null;
                certificateChain = null;
            }
            softTokenCertificatePanel.removeAll();
            targetField.setText("");
            // The store selection is cleared as well, so each run must pick its certificate again.
            if (storeTable != null && storeTable.getSelectedRow() >= 0) {
                storeTable.clearSelection();
            }

            validate();
            repaint();
        }
    }

    /**
     * Returns true only if every entry name, resolved against baseDir and canonicalized, starts
     * with baseDir's canonical path plus a separator. The added separator stops a sibling such as
     * "temp2/x" from matching "temp". For example, with base /out/temp the entry "../x.txt"
     * resolves to /out/x.txt and the method returns false. A null header list counts as valid, and
     * an IOException counts as invalid.
     */
    private static boolean entriesInsideDirectory(ZipFile zf, File baseDir)
            throws ZipException {
        try {
            String basePath = baseDir.getCanonicalPath() + File.separator;
            List<?> headers = zf.getFileHeaders();
            if (headers == null) {
                return true;
            }
            for (Object header : headers) {
                String entryPath = new File(baseDir,
                        ((FileHeader) header).getFileName()).getCanonicalPath();
                if (!entryPath.startsWith(basePath)) {
                    return false;
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Empties <output>/temp, including files one level inside its subfolders, then deletes temp.
     * It then removes only the ".jrprint" files in <output>/resources and finally that folder.
     * File.delete removes a directory only when it is empty, so a folder that still holds entries
     * is left in place.
     */
    private void deleteTempFiles() {
        File file = new File(outputTargetDirectory.getAbsolutePath()
                + File.separator + "temp");
        if (file.exists() && file.isDirectory()) {
            for (File f : file.listFiles()) {
                if (f.isDirectory())
                    for (File f1 : f.listFiles()) {
                        f1.delete();
                    }
                f.delete();
            }
            file.delete();
        }
        String path1 = outputTargetDirectory.getAbsolutePath();
        String normalizedPath = new File(path1).getAbsolutePath();
        File resourceDir = new File(normalizedPath + File.separator
                + "resources");
        if (resourceDir != null && resourceDir.exists()
                && resourceDir.isDirectory()) {
            for (File fileEntry : resourceDir.listFiles()) {
                if (fileEntry.isFile()
                        && fileEntry.getAbsolutePath().endsWith(".jrprint")) {
                    fileEntry.delete();
                }
            }
            resourceDir.delete();
        }
    }

	/**
	 * Reads the whole file as characters, re-encodes them with the platform charset, and treats
	 * the last 256 bytes as the hex text of a 128-byte signature. For example, a 1256-byte file
	 * gives 1000 bytes of data and bytes 1000 to 1255 as the signature. The data is trimmed,
	 * hashed with SHA-1, and that 20-byte digest is what SHA1withRSA verifies, so the signer must
	 * have signed the digest bytes rather than the text. Any checked exception leaves the result
	 * false.
	 */
	private boolean checkSignature(String ProjectFilePath) {
        boolean verifies = false;
        StringBuffer SignedDataStrBuffer = new StringBuffer(1000);
        File file = new File(ProjectFilePath);
        BufferedReader br = null;
        char[] buff = null;
        int n = 0;
        byte[] SignedDataAsBytes = null;
        byte[] signatureInBytes = null;
        byte[] pubKeyInBytes = null;
        byte[] toBeCheckedDigestbytes = null;
        byte[] unEncryptedDigestbytes = null;
        try {
            br = new BufferedReader(new FileReader(file));
            buff = new char[1024];
            while ((n = br.read(buff)) != -1) {
                SignedDataStrBuffer.append(String.valueOf(buff, 0, n));

                buff = new char[1024];
            }
            br.close();
            SignedDataAsBytes = SignedDataStrBuffer.toString().getBytes();

            // the last 256 characters hold the hex-encoded signature, the rest is the signed data
            byte[] dataInBytes = Arrays.copyOfRange(SignedDataAsBytes, 0,
                    SignedDataAsBytes.length - 128 * 2);

            signatureInBytes = Arrays.copyOfRange(SignedDataAsBytes,
                    SignedDataAsBytes.length - 128 * 2,
                    SignedDataAsBytes.length);
            // trim removes leading and trailing whitespace, such as a final line break before the
            // signature, before hashing, so the signed text must not depend on it.
            String dataAsString = new String(dataInBytes).trim();

            MessageDigest msgDigest = MessageDigest.getInstance("SHA-1");
            toBeCheckedDigestbytes = msgDigest.digest(dataAsString.toString()
                    .getBytes());
            pubKeyInBytes = hexToBytes(PUBLIC_KEY_STRING);

            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(
                    pubKeyInBytes);
            PublicKey publickey = keyFactory.generatePublic(x509EncodedKeySpec);
            msgDigest = null;
            Signature sign1 = Signature.getInstance("SHA1withRSA");
            sign1.initVerify(publickey);
            sign1.update(toBeCheckedDigestbytes);
            verifies = sign1.verify(hexToBytes(new String(signatureInBytes)));

        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } catch (NoSuchAlgorithmException e) {
        } catch (InvalidKeySpecException e) {
        } catch (InvalidKeyException e) {
        } catch (SignatureException e) {
        } finally {
            br = null;
            buff = null;
            n = 0;
            SignedDataAsBytes = null;
            signatureInBytes = null;
            pubKeyInBytes = null;
            toBeCheckedDigestbytes = null;
            unEncryptedDigestbytes = null;
        }
        return verifies;
    }

	private static byte[] hexToBytes(String string) {
        byte[] bytes = hexToBytes(string.toCharArray());
        return bytes;
    }

	/**
	 * Turns each pair of hex characters into one byte, high digit first; an odd final character is
	 * ignored because the length is halved. For example, "0a" gives 10, "7f" gives 127 and "ff"
	 * gives 255, which is stored as −1. A non-hex character makes Character.digit return −1, which
	 * produces a wrong byte rather than an error.
	 */
	private static byte[] hexToBytes(char[] hexChars) {
        byte[] bts = new byte[hexChars.length / 2];
        for (int i = 0; i < bts.length; i++) {
            int high = Character.digit(hexChars[i * 2], 16);
            int low = Character.digit(hexChars[i * 2 + 1], 16);
            int value = (high << 4) | low;
            if (value > 127) value -= 256;
            bts[i] = (byte) value;
        }
        return bts;
    }

	/**
	 * Typing in the output field keeps the hint in step with it. An empty field also clears
	 * outputTargetDirectory, so a later folder dialog starts fresh.
	 */
	private void jTextFieldOutputFolderKeyReleased(java.awt.event.KeyEvent evt) {
        if (this.jTextFieldOutputFolder.getText().isEmpty()) {
            jLabelDefaultOutputFolder.setVisible(true);
            outputTargetDirectory = null;
        } else {
            jLabelDefaultOutputFolder.setVisible(false);
        }

    }

    /**
     * Multi-selection dialog limited to .zip names, opened at inputFileDir when one is set. It
     * returns the selected files, or null when the dialog is not approved.
     */
    public File[] InputFileChooser() {

        JFileChooser inputFileChooser = new JFileChooser();
        inputFileChooser.setDialogTitle("Select a File");
        inputFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        inputFileChooser.setMultiSelectionEnabled(true);
        inputFileChooser.setFileFilter(new ZipFilter());
        inputFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        if (inputFileDir != null) {
            inputFileChooser.setCurrentDirectory(new File(inputFileDir));
        }

        int returnVal = inputFileChooser.showDialog(this, "OK");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            File[] selectedFiles = inputFileChooser.getSelectedFiles();
            return selectedFiles;
        }

        return null;

    }

    /**
     * Directory-only, single-selection dialog, also started from inputFileDir. It returns null
     * unless the user approves.
     */
    public File targetDirectoryChooser() {
        File inputFile = null;
        JFileChooser inputFileChooser = new JFileChooser();
        inputFileChooser.setDialogTitle("Select a Folder");
        inputFileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
        inputFileChooser.setMultiSelectionEnabled(false);
        inputFileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

        if (inputFileDir != null) {
            inputFileChooser.setCurrentDirectory(new File(inputFileDir));
        }
        int returnVal = inputFileChooser.showDialog(this, "OK");

        if (returnVal == JFileChooser.APPROVE_OPTION) {
            inputFile = inputFileChooser.getSelectedFile();

            return inputFile;
        }

        return null;
    }



    /**
     * Stores the trimmed name and shows displayName; a null certificateName throws
     * NullPointerException at trim.
     */
    public void setCertificateName(String displayName, String certificateName) {

        this.certificateName = certificateName.trim();

        jLabelCertName.setText(displayName);
    }

    public void setValidity(String validity) {
        this.validity = validity;

        jLabelValidity.setText(validity);

    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
        jLabelIssuerName.setText(issuerName);

    }

    public void setSelectedcertificate(String selectedCertName) {
        this.selectedCertificate = selectedCertName;
    }

    /**
     * An empty path hides the image panel. Any other path replaces the previous image label with a
     * new 233×100 one built from that path. A null path throws at equals.
     */
    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;

        if (imagePath.equals("")) {
            jPanelDisplayImage.setVisible(false);
        } else {
            jPanelDisplayImage.setVisible(true);
            if (labelImage != null) {
                jPanelDisplayImage.remove(labelImage);
            }
            jPanelDisplayImage.revalidate();
            jPanelDisplayImage.repaint();

            ImageIcon imageIcon3 = new ImageIcon(imagePath);

            labelImage = new JLabel();
            Dimension labelDimension1 = new Dimension(233, 100);
            labelImage.setIcon(imageIcon3);
            labelImage.setPreferredSize(labelDimension1);
            jPanelDisplayImage.setLayout(new GridLayout(1, 0));
            jPanelDisplayImage.setBackground(Color.WHITE);
            jPanelDisplayImage.add(labelImage, BorderLayout.CENTER);

            jPanelDisplayImage.revalidate();
            jPanelDisplayImage.repaint();
        }

    }

    public String getImagePath() {
        return imagePath;
    }
    public String getSignerType(){
        return signerType;
    }
    public void setSignerType(String signerType){
        this.signerType=signerType;
    }

    /**
     * Exactly 4, 6 or 7 arguments select command-line mode, and any other count just shows the
     * form. The frame is built, and the Windows store loaded, in both cases. args[0] is the log
     * file and args[1..3] are the ZIP list, password and output folder. With 6 arguments, args[4]
     * and args[5] are a PFX path and its password. With 7, args[5] and args[6] must match columns
     * 0 and 1 of a store row.
     */
    public static void main(String args[])  {

        PDFSigner pdfSignerObj = new PDFSigner();
        pdfSignerObj.setSignerType("EVAL");// BY DEFAULT EVALUATION.
        if (args.length == 4 || args.length == 6 || args.length == 7) {
            pdfSignerObj.LogFlName=args[0];
            if (args.length == 4) {
                //No digital signature
                pdfSignerObj.SetArgValues(args[1], args[2], args[3]);
            } else {
                if (args.length == 6) {
                    pdfSignerObj.SetArgValues(args[1], args[2], args[3]);
                    //Sign from PFX, Select Cert
                    pdfSignerObj.FlagCallForDSC=true;
                    if (pdfSignerObj.SelectPfxCert(args[4], args[5])==false)
                    {
                        pdfSignerObj.SaveToFile("+ERR ","SELECTPFXCERT:FAIL");
                        System.exit(0);
                    }
                } else{
                    pdfSignerObj.SetArgValues(args[1], args[2], args[3]);
                    //Select Cert from Store
                    pdfSignerObj.FlagCallForDSC=true;
                    if (pdfSignerObj.SelectStoreCert(args[5], args[6])==false)
                    {
                        pdfSignerObj.SaveToFile("+ERR ","SELECTSTORECERT:FAIL");
                        System.exit(0);
                    }
                }
            }
            // The hidden frame runs Proceed through its button, writes "+OK FINISHED" and exits;
            // certificate-selection failures exit earlier after an error line.
            pdfSignerObj.setVisible(false);
            pdfSignerObj.CallProceedClick();
            pdfSignerObj.SaveToFile("+OK ","FINISHED");
            System.exit(0);
        }else{
            pdfSignerObj.setVisible(true);
        }
    }
    
    /**
     * Appends the prefix and message followed by CR LF to LogFlName, for example "+ERR Missing
     * Input File\r\n", using the platform charset. An IOException is shown in a message dialog
     * even in command-line mode.
     */
    private void SaveToFile(String Prefix,String Msg){
        FileOutputStream streamFile = null;
        try {
            File f1 = new File(LogFlName);
            streamFile = new FileOutputStream(f1, true);
            streamFile.write(Prefix.getBytes());
            streamFile.write(Msg.getBytes());
            streamFile.write(13);
            streamFile.write(10);
            streamFile.close();
        } catch (IOException ie) {
            JOptionPane.showMessageDialog(null, ie.getMessage());
        }

    }
    
    /**
     * Fills the form as a user would and switches Proceed to log output. It must run before
     * CallProceedClick, and in main it also runs before the certificate selection.
     */
    public void SetArgValues(String InpFileSrno,String Pswd,String OutputFolder){
        FlagCallWithArg=true;
        jTextFieldInputFile.setText(InpFileSrno);
        jinputFilePasswordField.setText(Pswd);
        jTextFieldOutputFolder.setText(OutputFolder);
        outputTargetDirectory=new File(OutputFolder);
    }
    
    public void CallProceedClick(){
        // doClick fires the Proceed listener on the calling thread, so this returns only after the
        // whole run has finished.
        jButtonProceed.doClick();
    }

    /**
     * Command-line version of the P12 browse handler, with no prompts. An empty password is passed
     * as a null char array. On success it fills privateKey, certificateChain and
     * softTokenstoreTable from the last alias, and a non-null softTokenstoreTable is what makes
     * Proceed sign. Failures are logged and it returns false.
     */
    public boolean SelectPfxCert(String PfxImpPath, String PfxImpPwd) {
        boolean SelectPfxCert=false;
        File file=null;
        String alias=null;

        try {
            keyStore = null;
            file = new File(PfxImpPath);
            if (file!=null) {
                char pswd[]=null;
                if(PfxImpPwd.equals("")==false){
                    pswd=PfxImpPwd.toCharArray();
                }
                keyStore = KeyStoreUtils.getPKCS12Store(file, pswd);
                if (keyStore!=null) {
                     Enumeration<String> aliases = keyStore.aliases();
                     while (aliases.hasMoreElements()) {
                         alias = aliases.nextElement();
                     }
                     privateKey = (PrivateKey) keyStore.getKey(alias, pswd);
                     certificateChain = keyStore.getCertificateChain(alias);
                     softTokenstoreTable = new KeyStoreTable(keyStore);
                     targetField.setText(file.getAbsolutePath());
                     SelectPfxCert=true;
                }else {SaveToFile("+ERR ","Reading PFX KeyStore");}
            }else {SaveToFile("+ERR ","Reading PFX File");}
        } catch (Exception ne) {
            SaveToFile("+ERR ",ne.getMessage());
        } finally{
            file=null;
            alias=null;
        }
        return SelectPfxCert;
    }
    /**
     * Selects the first store row whose column 0 and column 1 values, upper-cased, equal the two
     * arguments exactly. The arguments themselves are not upper-cased, so "ABC" matches a cell
     * "abc" but "abc" matches nothing. On systems without the Windows store, storeTable is null;
     * the exception is logged and false is returned.
     */
    public boolean SelectStoreCert(String TrgtColName,String CertSubjNm){
        boolean SelectStoreCert=false;
        try {
            for (int i = 0; i < storeTable.getRowCount(); i++){
                if ((storeTable.getValueAt(i, 0).toString().toUpperCase().equals(TrgtColName))&&(storeTable.getValueAt(i, 1).toString().toUpperCase().equals(CertSubjNm))) {
                    storeTable.setRowSelectionInterval(i,i);
                    SelectStoreCert=true;
                    break;
                }
            }
        } catch (Exception ne) {
            SaveToFile("+ERR ",ne.getMessage());
        }
        return SelectStoreCert;
    }

    public KeyStoreTable getStoreTable() {
        return storeTable;
    }

    public KeyStoreTable getSoftTokenstoreTable() {
        return softTokenstoreTable;
    }

    /**
     * Builds every widget and nested GroupLayout, wires each listener to its handler, and calls
     * pack. Any exception is swallowed, which would leave the frame unpacked. The locals nulled in
     * finally are already held by their parent panels, so clearing them does not remove anything.
     */
    private void initComponents() {

        javax.swing.JPanel mainPanel = new javax.swing.JPanel();
        jPanelImage = new javax.swing.JPanel();
        javax.swing.JPanel filePanel = new javax.swing.JPanel();
        javax.swing.JLabel jLabelFileSelection = new javax.swing.JLabel();
        javax.swing.JLabel jLabelInputFile = new javax.swing.JLabel();
        javax.swing.JLabel jLabelOutputFolder = new javax.swing.JLabel();
        jTextFieldInputFile = new javax.swing.JTextField(20);
        javax.swing.JButton jButtonInputFolder = new javax.swing.JButton();
        jTextFieldOutputFolder = new javax.swing.JTextField();
        javax.swing.JButton jButtonOutputFolder = new javax.swing.JButton();
        jLabelDefaultOutputFolder = new javax.swing.JLabel();
        javax.swing.JSeparator jSeparator1 = new javax.swing.JSeparator();
        jLabelCertName = new javax.swing.JLabel();
        jLabelIssuerName = new javax.swing.JLabel();
        jLabelValidity = new javax.swing.JLabel();
        jPanelDisplayImage = new javax.swing.JPanel();
        javax.swing.JSeparator jSeparator3 = new javax.swing.JSeparator();
        javax.swing.JPanel bottomPanel = new javax.swing.JPanel();
        jButtonProceed = new javax.swing.JButton();
        jButtonCancel = new javax.swing.JButton();
        jLabelProgressBar = new javax.swing.JLabel();
        javax.swing.JLabel jLabelInputFilePassword = new javax.swing.JLabel();
        jinputFilePasswordField = new javax.swing.JPasswordField(5);

        javax.swing.JPanel softTokenMainPanel = new javax.swing.JPanel();
        JPanel jPanelStoreCert = new JPanel();
        javax.swing.JLabel softTokenLabel = new javax.swing.JLabel();
        javax.swing.JLabel jLabelPanelStoreCert = new javax.swing.JLabel();
        targetField = new JTextField(20);
        javax.swing.JButton browseButton = new javax.swing.JButton();
        javax.swing.JLabel selectP12Label = new javax.swing.JLabel();

        CardLayout c1 = new CardLayout();
        wizardPanel = new JPanel(c1);

        JPanel softTokenInputPanel = new JPanel();
        softTokenCertificatePanel = new JPanel();
        javax.swing.JLabel orSelectLabel = new javax.swing.JLabel();
        javax.swing.JButton viewButton = new javax.swing.JButton("View Certificate");
        jLabelProgressBarStatus = new JLabel();

        // Closing the window ends the JVM, just like confirming Cancel.
        this.setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

        // Placeholder 608×65 layout; the constructor later replaces it with a GridLayout holding
        // the logos.
        javax.swing.GroupLayout jPanelImageLayout = new javax.swing.GroupLayout(
                jPanelImage);
        jPanelImage.setLayout(jPanelImageLayout);
        jPanelImageLayout
                .setHorizontalGroup(jPanelImageLayout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 608, Short.MAX_VALUE));
        jPanelImageLayout
                .setVerticalGroup(jPanelImageLayout
                        .createParallelGroup(
                                javax.swing.GroupLayout.Alignment.LEADING)
                        .addGap(0, 65, Short.MAX_VALUE));

        // Font style 1 is Font.BOLD; the section headings use bold 11-point text.
        jLabelFileSelection.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
        jLabelFileSelection.setText("File / Folder Selection");

        jLabelInputFile.setText("Select  Transaction Based Report  ZIP file");

        jTextFieldInputFile.setColumns(40);

        jLabelOutputFolder.setText("Save to folder");

        jTextFieldOutputFolder.setColumns(40);

        jLabelInputFilePassword.setText("Password for input file");

        jinputFilePasswordField.setColumns(10);

        jButtonInputFolder.setText("Browse");
        try {
            jButtonInputFolder
                    .addActionListener(new java.awt.event.ActionListener() {
                        @Override
						public void actionPerformed(
                                java.awt.event.ActionEvent evt) {
                            jButtonInputFolderActionPerformed(evt);
                        }
                    });

            jTextFieldOutputFolder
                    .addKeyListener(new java.awt.event.KeyAdapter() {
                        @Override
						public void keyReleased(java.awt.event.KeyEvent evt) {
                            jTextFieldOutputFolderKeyReleased(evt);
                        }
                    });

            jButtonOutputFolder.setText("Browse");
            jButtonOutputFolder
                    .addActionListener(new java.awt.event.ActionListener() {
                        @Override
						public void actionPerformed(
                                java.awt.event.ActionEvent evt) {
                            jButtonOutputFolderActionPerformed(evt);
                        }
                    });

            javax.swing.GroupLayout filePanelLayout = new javax.swing.GroupLayout(
                    filePanel);
            filePanel.setLayout(filePanelLayout);
            filePanelLayout
                    .setHorizontalGroup(filePanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    filePanelLayout
                                            .createSequentialGroup()
                                            .addContainerGap()
                                            .addGroup(
                                                    filePanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.LEADING)
                                                            .addGroup(
                                                                    filePanelLayout
                                                                            .createSequentialGroup()
                                                                            .addGap(21,
                                                                                    21,
                                                                                    21)
                                                                            .addGroup(
                                                                                    filePanelLayout
                                                                                            .createParallelGroup(
                                                                                                    javax.swing.GroupLayout.Alignment.LEADING)
                                                                                            .addComponent(
                                                                                                    jLabelInputFile)
                                                                                            .addComponent(
                                                                                                    jLabelInputFilePassword)
                                                                                            .addComponent(
                                                                                                    jLabelOutputFolder))
                                                                            .addGap(10,
                                                                                    10,
                                                                                    10)
                                                                            .addGroup(
                                                                                    filePanelLayout
                                                                                            .createParallelGroup(
                                                                                                    javax.swing.GroupLayout.Alignment.LEADING,
                                                                                                    true)
                                                                                            .addComponent(
                                                                                                    jTextFieldInputFile,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                            .addComponent(
                                                                                                    jinputFilePasswordField,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                            .addComponent(
                                                                                                    jTextFieldOutputFolder,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                            .addPreferredGap(
                                                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                                                            .addGroup(
                                                                                    filePanelLayout
                                                                                            .createParallelGroup(
                                                                                                    javax.swing.GroupLayout.Alignment.LEADING)
                                                                                            .addComponent(
                                                                                                    jButtonInputFolder)
                                                                                            .addComponent(
                                                                                                    jButtonOutputFolder)))
                                                            .addComponent(
                                                                    jLabelFileSelection))
                                            .addContainerGap(46, Short.MAX_VALUE)));
            filePanelLayout
                    .setVerticalGroup(filePanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    filePanelLayout
                                            .createSequentialGroup()
                                            .addComponent(jLabelFileSelection)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(
                                                    filePanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.BASELINE)
                                                            .addComponent(
                                                                    jLabelInputFile)
                                                            .addComponent(
                                                                    jTextFieldInputFile,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(
                                                                    jButtonInputFolder))
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(
                                                    filePanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.BASELINE)
                                                            .addComponent(
                                                                    jLabelInputFilePassword)
                                                            .addComponent(
                                                                    jinputFilePasswordField))
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(
                                                    filePanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.BASELINE)
                                                            .addComponent(
                                                                    jLabelOutputFolder)
                                                            .addComponent(
                                                                    jTextFieldOutputFolder,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(
                                                                    jButtonOutputFolder))
                                            .addContainerGap(
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)));

            softTokenLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
            softTokenLabel.setText("Soft Token (Digital Signature Details)");

            // The P12 path field, browse button and "OR" label share one panel, in the order they
            // are added.
            selectP12Label.setText("Select P12 file");

            browseButton.setText("Browse");
            browseButton
                    .addActionListener(new java.awt.event.ActionListener() {
                        @Override
						public void actionPerformed(
                                java.awt.event.ActionEvent evt) {
                            softTokenBrowseButtonActionPerformed(evt);
                        }
                    });
            softTokenInputPanel.add(selectP12Label);
            softTokenInputPanel.add(targetField);
            softTokenInputPanel.add(browseButton);
            softTokenInputPanel.add(orSelectLabel);

            orSelectLabel.setFont(new java.awt.Font("Tahoma", 1, 11));
            orSelectLabel.setText("OR Select from Certificate Store below");

            javax.swing.GroupLayout softTokenMainPanelLayout = new javax.swing.GroupLayout(
                    softTokenMainPanel);
            softTokenMainPanel.setLayout(softTokenMainPanelLayout);
            softTokenMainPanelLayout
                    .setHorizontalGroup(softTokenMainPanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    softTokenMainPanelLayout
                                            .createSequentialGroup()
                                            .addContainerGap()
                                            .addGroup(
                                                    softTokenMainPanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.LEADING)
                                                            .addGroup(
                                                                    softTokenMainPanelLayout
                                                                            .createSequentialGroup()
                                                                            .addGap(17,
                                                                                    17,
                                                                                    17)
                                                                            .addGroup(
                                                                                    softTokenMainPanelLayout
                                                                                            .createParallelGroup(
                                                                                                    javax.swing.GroupLayout.Alignment.LEADING)
                                                                                            .addComponent(
                                                                                                    softTokenInputPanel,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                            .addComponent(
                                                                                                    softTokenCertificatePanel,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)))
                                                            .addComponent(
                                                                    softTokenLabel))
                                            .addContainerGap(
                                                    6,
                                                    Short.MAX_VALUE)));
            softTokenMainPanelLayout
                    .setVerticalGroup(softTokenMainPanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    softTokenMainPanelLayout
                                            .createSequentialGroup()
                                            .addComponent(softTokenLabel)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(
                                                    softTokenInputPanel,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(
                                                    softTokenCertificatePanel,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
                                            .addGroup(
                                                    softTokenMainPanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.BASELINE))
                                            .addContainerGap(
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)));

            // the Windows certificate store is only available on Windows
            if (System.getProperty("os.name").contains("Windows")) {
                // displayCertificateStore loads the store and fills storeTable and keyStore as
                // side effects, before any P12 can be chosen.
                panel2 = displayCertificateStore();
            } else {
                panel2 = new JPanel();
            }

            jLabelPanelStoreCert.setFont(new java.awt.Font("Tahoma", 1, 11)); // NOI18N
            jLabelPanelStoreCert.setText("Certificate Store");

            
            // The same View button serves both sources; viewActionPerformed decides which store to
            // read.
            viewButton.addActionListener(new java.awt.event.ActionListener() {
                @Override
				public void actionPerformed(
                        java.awt.event.ActionEvent evt) {
                    viewActionPerformed(evt);
                }
            });

            javax.swing.GroupLayout jPanelStoreCertLayout = new javax.swing.GroupLayout(
                    jPanelStoreCert);
            jPanelStoreCert.setLayout(jPanelStoreCertLayout);
            jPanelStoreCertLayout
                    .setHorizontalGroup(jPanelStoreCertLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    jPanelStoreCertLayout
                                            .createSequentialGroup()
                                            .addContainerGap()
                                            .addGroup(
                                                    jPanelStoreCertLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.LEADING)
                                                            .addGroup(
                                                                    jPanelStoreCertLayout
                                                                            .createSequentialGroup()
                                                                            .addGap(5,
                                                                                    5,
                                                                                    5)
                                                                            .addGroup(
                                                                                    jPanelStoreCertLayout
                                                                                            .createParallelGroup(
                                                                                                    javax.swing.GroupLayout.Alignment.LEADING,
                                                                                                    false)
                                                                                            .addComponent(
                                                                                                    panel2,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                                                            .addGap(5,
                                                                                                    5,
                                                                                                    5)
                                                                                            .addComponent(
                                                                                                    viewButton))
                                                                            .addPreferredGap(
                                                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED))
                                                            .addComponent(
                                                                    jLabelPanelStoreCert))
                                            .addContainerGap(46, Short.MAX_VALUE)));
            jPanelStoreCertLayout
                    .setVerticalGroup(jPanelStoreCertLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    jPanelStoreCertLayout
                                            .createSequentialGroup()
                                            .addComponent(jLabelPanelStoreCert)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(
                                                    jPanelStoreCertLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.BASELINE)
                                                            .addComponent(
                                                                    panel2,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addGroup(
                                                    jPanelStoreCertLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.BASELINE)
                                                            .addComponent(
                                                                    viewButton,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addContainerGap(
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)));

            // Caps the image area at 233×100, the size of the label that setImagePath creates.
            jPanelDisplayImage.setMaximumSize(new java.awt.Dimension(233, 100));

            javax.swing.GroupLayout jPanelDisplayImageLayout = new javax.swing.GroupLayout(
                    jPanelDisplayImage);
            jPanelDisplayImage.setLayout(jPanelDisplayImageLayout);
            jPanelDisplayImageLayout
                    .setHorizontalGroup(jPanelDisplayImageLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGap(0, 233, Short.MAX_VALUE));
            jPanelDisplayImageLayout
                    .setVerticalGroup(jPanelDisplayImageLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGap(0, 100, Short.MAX_VALUE));

            jButtonProceed.setText("Proceed");
            jButtonProceed.setHorizontalAlignment(SwingConstants.RIGHT);
            jButtonProceed
                    .addActionListener(new java.awt.event.ActionListener() {
                        @Override
						public void actionPerformed(
                                java.awt.event.ActionEvent evt) {
                            jButtonProceedActionPerformed(evt);
                        }
                    });

            jButtonCancel.setText("Cancel");
            jButtonCancel.setHorizontalAlignment(SwingConstants.RIGHT);
            jButtonCancel
                    .addActionListener(new java.awt.event.ActionListener() {
                        @Override
						public void actionPerformed(
                                java.awt.event.ActionEvent evt) {
                            jButtonCancelActionPerformed(evt);
                        }
                    });

            jLabelProgressBar.setFont(new java.awt.Font("Tahoma", 1, 11));
            jLabelProgressBarStatus.setFont(new java.awt.Font("Tahoma", 1, 11));

            javax.swing.GroupLayout bottomPanelLayout = new javax.swing.GroupLayout(
                    bottomPanel);
            bottomPanel.setLayout(bottomPanelLayout);
            // The bottom row is a 188-pixel left gap, the 150-pixel progress label, the 20-pixel
            // status label, then Proceed and Cancel.
            bottomPanelLayout
                    .setHorizontalGroup(bottomPanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    bottomPanelLayout
                                            .createSequentialGroup()
                                            .addGap(188, 188, 188)
                                            .addComponent(
                                                    jLabelProgressBar,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    150,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGap(5, 5, 5)
                                            .addComponent(
                                                    jLabelProgressBarStatus,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    20,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGap(5, 5, 5)
                                            .addComponent(jButtonProceed)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jButtonCancel)
                                            .addContainerGap(10, Short.MAX_VALUE)));
            bottomPanelLayout
                    .setVerticalGroup(bottomPanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    bottomPanelLayout
                                            .createSequentialGroup()
                                            .addContainerGap(
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)
                                            .addGroup(
                                                    bottomPanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.LEADING)
                                                            .addGroup(
                                                                    bottomPanelLayout
                                                                            .createParallelGroup(
                                                                                    javax.swing.GroupLayout.Alignment.BASELINE)
                                                                            .addComponent(
                                                                                    jButtonProceed)
                                                                            .addComponent(
                                                                                    jButtonCancel))
                                                            .addComponent(
                                                                    jLabelProgressBar,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    18,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                            .addComponent(
                                                                    jLabelProgressBarStatus,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    18,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE))));

            // From top to bottom, the main panel stacks the logo strip, the file fields, a
            // separator, the 120-pixel soft-token panel, the 180-pixel store panel, another
            // separator and the button row.
            javax.swing.GroupLayout mainPanelLayout = new javax.swing.GroupLayout(
                    mainPanel);
            mainPanel.setLayout(mainPanelLayout);
            mainPanelLayout
                    .setHorizontalGroup(mainPanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    mainPanelLayout
                                            .createSequentialGroup()
                                            .addContainerGap()
                                            .addComponent(
                                                    jSeparator3,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    640,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addContainerGap(10,
                                                    Short.MAX_VALUE))
                            .addComponent(jPanelImage,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                    Short.MAX_VALUE)
                            .addGroup(
                                    mainPanelLayout
                                            .createSequentialGroup()
                                            .addGroup(
                                                    mainPanelLayout
                                                            .createParallelGroup(
                                                                    javax.swing.GroupLayout.Alignment.TRAILING)
                                                            .addComponent(bottomPanel,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                                            .addGroup(
                                                                    javax.swing.GroupLayout.Alignment.LEADING,
                                                                    mainPanelLayout
                                                                            .createParallelGroup(
                                                                                    javax.swing.GroupLayout.Alignment.LEADING,
                                                                                    false)
                                                                            .addComponent(
                                                                                    softTokenMainPanel)
                                                                            .addGroup(
                                                                                    mainPanelLayout
                                                                                            .createSequentialGroup()
                                                                                            .addContainerGap()
                                                                                            .addComponent(
                                                                                                    jSeparator1,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                                                                    640,
                                                                                                    javax.swing.GroupLayout.PREFERRED_SIZE))
                                                                            .addComponent(
                                                                                    jPanelStoreCert)
                                                                            .addGroup(
                                                                                    mainPanelLayout
                                                                                            .createSequentialGroup()
                                                                                            .addContainerGap())
                                                                            .addComponent(filePanel,
                                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                                                    Short.MAX_VALUE)
                                                                            .addGroup(
                                                                                    mainPanelLayout
                                                                                            .createSequentialGroup()
                                                                                            .addContainerGap())))
                                            .addContainerGap(
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    Short.MAX_VALUE)));
            mainPanelLayout
                    .setVerticalGroup(mainPanelLayout
                            .createParallelGroup(
                                    javax.swing.GroupLayout.Alignment.LEADING)
                            .addGroup(
                                    mainPanelLayout
                                            .createSequentialGroup()
                                            .addComponent(
                                                    jPanelImage,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addGap(4, 4, 4)
                                            .addComponent(filePanel,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jSeparator1,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(
                                                    softTokenMainPanel,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    120,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(
                                                    jPanelStoreCert,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    180,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addPreferredGap(
                                                    javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                                            .addComponent(jSeparator3,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addComponent(bottomPanel,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE,
                                                    javax.swing.GroupLayout.DEFAULT_SIZE,
                                                    javax.swing.GroupLayout.PREFERRED_SIZE)
                                            .addContainerGap()));

            javax.swing.GroupLayout layout = new javax.swing.GroupLayout(
                    getContentPane());
            getContentPane().setLayout(layout);
            layout.setHorizontalGroup(layout.createParallelGroup(
                    javax.swing.GroupLayout.Alignment.LEADING).addComponent(
                    mainPanel, javax.swing.GroupLayout.PREFERRED_SIZE,
                    javax.swing.GroupLayout.DEFAULT_SIZE,
                    javax.swing.GroupLayout.PREFERRED_SIZE));
            // The content is fixed at 560 pixels high, which together with setResizable(false)
            // keeps the frame at its packed size.
            layout.setVerticalGroup(layout.createParallelGroup(
                    javax.swing.GroupLayout.Alignment.LEADING).addComponent(
                    mainPanel, javax.swing.GroupLayout.PREFERRED_SIZE, 560,
                    javax.swing.GroupLayout.PREFERRED_SIZE));

            // pack sets the frame size that the constructor then reads to center the window, so it
            // must run before that calculation.
            pack();
        } catch (Exception e) {
            // ignore
        } finally {

            mainPanel = null;
            filePanel = null;
            jLabelFileSelection = null;
            jLabelInputFile = null;
            jLabelOutputFolder = null;
            jButtonInputFolder = null;
            jButtonOutputFolder = null;
            jSeparator1 = null;
            jSeparator3 = null;
            bottomPanel = null;
            jPanelStoreCert = null;
            jLabelInputFilePassword = null;
        }

    }

    /**
     * Opens the current user's Windows store through the SunMSCAPI provider; load(null, null) is
     * used because that store has no file or password. Load failures are swallowed and a table is
     * still attempted on whatever keyStore holds. A CertificateException from the table shows a
     * warning and returns null. Otherwise it returns a panel with a 520×75 scroll pane whose
     * vertical bar is always visible.
     */
    private JComponent displayCertificateStore() {

        // panel2 is set here but then overwritten by the caller with this method's return value.
        panel2 = new JPanel();

        panel = new JPanel();

        try {

            keyStore = KeyStore.getInstance("WINDOWS-MY", "SunMSCAPI");

            keyStore.load(null, null);
        } catch (KeyStoreException e) {
            e = null;
        } catch (NoSuchAlgorithmException e) {
            e = null;
        } catch (CertificateException e) {
            e = null;
        } catch (IOException e) {
            e = null;
        } catch (NoSuchProviderException e) {
            e = null;
        }

        try {
            storeTable = new KeyStoreTable(keyStore);
        } catch (KeyStoreException e) {
            e = null;
        } catch (CertificateException e) {
            e = null;
            DialogBox
                    .showWarningBox(
                            this,
                            "This is not a valid certificate. There is no private key associated with this certificate.");
            return null;
        }

        JScrollPane sp = new JScrollPane(storeTable);
        sp.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);

        sp.getViewport().setPreferredSize(new Dimension(520, 75));

        sp.setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createEmptyBorder(0, 20, 0, 20),
                BorderFactory.createBevelBorder(BevelBorder.LOWERED)));
        panel.removeAll();
        panel.add(sp);

        return panel;

    }

    /**
     * With no P12 rows loaded, it shows the selected store entry; otherwise it requires the P12
     * path field and shows the certificate under the last alias. Either way the lookup uses the
     * shared keyStore. It then records the selected certificate as the P12 path with doubled
     * backslashes, or "Windows Store" when no path is shown.
     */
    private void viewActionPerformed(java.awt.event.ActionEvent evt) {
        if ((softTokenstoreTable == null) || (softTokenstoreTable.getRowCount() == 0)) {

            if ((storeTable != null) && (storeTable.getRowCount() != 0)) {

                if (storeTable.getSelectedEntry() == null) {
                    DialogBox.showMessageBox(this,
                            "Please select the certificate");
                    return;
                }
                certSelected = storeTable.getSelectedEntry().getAlias();
                X509Certificate x509cert = null;
                try {
                    x509cert = (X509Certificate) keyStore.getCertificate(certSelected);
                    certViewer = new CertViewer(this, x509cert);
                    // Closing the viewer hides it and clears the field, so the next View click
                    // builds a new one.
                    certViewer.addWindowListener(new WindowAdapter() {
                        @Override
						public void windowClosing(WindowEvent we) {
                            certViewer.setVisible(false);
                            certViewer = null;
                        }
                    });
                    certViewer.setVisible(true);
                } catch (KeyStoreException e) {
                    e = null;
                } finally {
                    x509cert = null;
                }
            }
        } else {

            if ((targetField.getText()).equals("") || targetField.getText() == null) {
                DialogBox.showMessageBox(this, "Please select the certificate");
                return;
            }
            Enumeration<String> aliases;

            String alias = null;
            try {
                aliases = keyStore.aliases();
                while (aliases.hasMoreElements()) {
                    alias = aliases.nextElement();
                }

            } catch (KeyStoreException ex) {
                ex = null;
            }
            X509Certificate x509cert = null;
            try {
                x509cert = (X509Certificate) keyStore.getCertificate(alias);
                certViewer = new CertViewer(this, x509cert);
                certViewer.addWindowListener(new WindowAdapter() {
                    @Override
					public void windowClosing(WindowEvent we) {
                        certViewer.setVisible(false);
                        certViewer = null;
                    }
                });
                certViewer.setVisible(true);
            } catch (KeyStoreException e) {
                e = null;
            } finally {
                x509cert = null;
            }
        }
        String selectedP12CertName = "";
        if (targetField.getText().equals("") == false) {
            // Splits the path on backslashes and rejoins the pieces with two backslashes, dropping
            // the final pair. For example, C:\certs\a.p12 becomes C:\\certs\\a.p12. A path without
            // backslashes comes back unchanged.
            StringTokenizer stk = new StringTokenizer(targetField.getText(), "\\");
            StringBuilder sb = new StringBuilder();
            while (stk.hasMoreElements()) {
                String temp = (String) stk.nextElement();
                sb.append(temp).append("\\\\");
            }
            selectedP12CertName = sb.toString().substring(0, sb.toString().length() - 2);
        }

        if (selectedP12CertName != "" && selectedP12CertName.length() > 0) {

            this.setSelectedcertificate(selectedP12CertName);
        } else {
            this.setSelectedcertificate("Windows Store");
        }
        selectedP12CertName = null;
    }

    /**
     * Returns <output>/temp only when the output folder is set and exists, otherwise null. It does
     * not create the temp folder.
     */
    public File GetTempDirectory() {
        String tempDirPath = null;
        File fileTemp = null;

        if (outputTargetDirectory != null && outputTargetDirectory.exists()) {
            tempDirPath = outputTargetDirectory.getAbsolutePath()
                    + File.separator + "temp";
            fileTemp = new File(tempDirPath);

        }
        return fileTemp;
    }

    /**
     * Skips the first line, splits the second on "^" and compares field 1, case-insensitively,
     * with Constants.INPUT_FILE_VERSION. For example, a second line "H^v2^x" is accepted only if
     * the constant equals "v2", ignoring case. A missing line, too few fields or any read error
     * makes it return false.
     */
    public boolean checkFileVersion(String destinationFilePath) {
        boolean flag = false;
        BufferedReader br = null;
        String line = null;
        String[] str1 = null;
        String line2 = null;
        try {
            br = new BufferedReader(new FileReader(destinationFilePath));
            line = br.readLine().trim();
            line2 = br.readLine().trim();
            str1 = line2.split("\\^");
            br.close();
            if (str1[1].equalsIgnoreCase(Constants.INPUT_FILE_VERSION))
                flag = true;
        } catch (FileNotFoundException e) {
            flag = false;
        } catch (IOException e) {
            flag = false;
        } catch (Exception e) {
            flag = false;
        } finally {
            br = null;
            line = null;
            str1 = null;
            line2 = null;
        }
        return flag;
    }

    /**
     * Accepts names ending in lower-case ".zip" only, so "A.ZIP" is hidden in the chooser.
     */
    private static class ZipFilter extends javax.swing.filechooser.FileFilter {

        @Override
		public boolean accept(File finput) {

            if (finput.getName().endsWith(".zip")) {
                return true;
            }

            return false;
        }

        @Override
		public String getDescription() {
            return "ZIP File";
        }

    }

    /**
     * Accepts names ending in lower-case ".p12" or ".pfx"; the match is case-sensitive, as in
     * ZipFilter.
     */
    private static class P12Filter extends javax.swing.filechooser.FileFilter {

        @Override
		public boolean accept(File finput) {
            if ((finput.getName().endsWith(".p12"))
            	|| (finput.getName().endsWith(".pfx"))) {
                return true;
            }

            return false;
        }

        @Override
		public String getDescription() {
            return "P12 File";
        }

    }
}
