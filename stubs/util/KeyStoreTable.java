/*
 * Stand-in for util.KeyStoreTable of the signing toolkit library that no registry serves:
 * a table of the private-key entries of a KeyStore, one row each, single selection.
 */
package util;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.naming.InvalidNameException;
import javax.naming.ldap.LdapName;
import javax.naming.ldap.Rdn;
import javax.security.auth.x500.X500Principal;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

public class KeyStoreTable extends JTable {

    private static final long serialVersionUID = 1L;

    private final List<Entry> entries = new ArrayList<Entry>();

    /**
     * @throws CertificateException when the store has entries but none with a
     *         private key
     */
    public KeyStoreTable(KeyStore keyStore) throws KeyStoreException,
            CertificateException {
        DefaultTableModel model = new DefaultTableModel(new Object[] { "Alias",
                "Issued To", "Issued By", "Valid Till" }, 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int row, int column) {
                return false;
            }
        };
        setModel(model);
        setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        if (keyStore == null) {
            return;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
        boolean hasEntries = false;
        for (Enumeration<String> aliases = keyStore.aliases(); aliases
                .hasMoreElements();) {
            String alias = aliases.nextElement();
            hasEntries = true;
            if (!keyStore.entryInstanceOf(alias, KeyStore.PrivateKeyEntry.class)) {
                continue;
            }
            X509Certificate certificate = (X509Certificate) keyStore
                    .getCertificate(alias);
            entries.add(new Entry(keyStore, alias));
            model.addRow(new Object[] { alias,
                    commonName(certificate.getSubjectX500Principal()),
                    commonName(certificate.getIssuerX500Principal()),
                    dateFormat.format(certificate.getNotAfter()) });
        }
        if (hasEntries && entries.isEmpty()) {
            throw new CertificateException("No private key in the store");
        }
    }

    /**
     * @return the entry of the selected row, or null
     */
    public Entry getSelectedEntry() {
        int row = getSelectedRow();
        if (row < 0) {
            return null;
        }
        return entries.get(convertRowIndexToModel(row));
    }

    private static String commonName(X500Principal principal) {
        try {
            for (Rdn rdn : new LdapName(principal.getName()).getRdns()) {
                if (rdn.getType().equalsIgnoreCase("CN")) {
                    return rdn.getValue().toString();
                }
            }
        } catch (InvalidNameException e) {
            // fall back to the whole name
        }
        return principal.getName();
    }

    /** One private-key entry of the store. */
    public static class Entry {

        private final KeyStore keyStore;

        private final String alias;

        Entry(KeyStore keyStore, String alias) {
            this.keyStore = keyStore;
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }

        /** The entry's private key, from a store that asks no key password (WINDOWS-MY). */
        public PrivateKey getPrivateKey() throws GeneralSecurityException {
            return (PrivateKey) keyStore.getKey(alias, null);
        }

        public Certificate[] getCertificateChain() throws KeyStoreException {
            return keyStore.getCertificateChain(alias);
        }
    }
}
