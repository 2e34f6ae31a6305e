/*
 * Stand-in for util.KeyStoreUtils of the signing toolkit library that no registry serves:
 * opens a .p12/.pfx file as a PKCS#12 KeyStore with java.security.
 */
package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;

public class KeyStoreUtils {

    /**
     * @return the file loaded as a PKCS#12 KeyStore, or null when the password
     *         is wrong or the file can't be read as PKCS#12
     * @throws KeyStoreException when no PKCS12 KeyStore can be made
     */
    public static KeyStore getPKCS12Store(File file, char[] password)
            throws KeyStoreException {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            keyStore.load(in, password);
            return keyStore;
        } catch (IOException | GeneralSecurityException e) {
            return null;
        }
    }
}
