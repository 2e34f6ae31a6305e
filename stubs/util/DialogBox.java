/*
 * Stand-in for util.DialogBox of the signing toolkit library that no registry serves:
 * the password prompt and message boxes PDFSigner calls, built on Swing's JOptionPane.
 */
package util;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;

public class DialogBox {

    /**
     * Shows a modal dialog with the message and a password field.
     *
     * @param masked whether the typed characters are hidden
     * @return the typed characters, or null when the dialog is cancelled
     */
    public static char[] askPassword(Component parent, String message, boolean masked) {
        JPasswordField passwordField = new JPasswordField(20);
        if (!masked) {
            passwordField.setEchoChar((char) 0);
        }
        JPanel panel = new JPanel(new BorderLayout(0, 5));
        panel.add(new JLabel(message), BorderLayout.NORTH);
        panel.add(passwordField, BorderLayout.CENTER);
        int option = JOptionPane.showConfirmDialog(parent, panel, "Password",
                JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE);
        if (option != JOptionPane.OK_OPTION) {
            return null;
        }
        return passwordField.getPassword();
    }

    public static void showWarningBox(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "Warning",
                JOptionPane.WARNING_MESSAGE);
    }

    public static void showMessageBox(Component parent, String message) {
        JOptionPane.showMessageDialog(parent, message, "Message",
                JOptionPane.INFORMATION_MESSAGE);
    }
}
