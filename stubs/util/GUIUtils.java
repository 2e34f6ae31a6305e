/*
 * Stand-in for util.GUIUtils of the signing toolkit library that no registry serves:
 * loads an image from the class path.
 */
package util;

import java.net.URL;

import javax.swing.ImageIcon;

public class GUIUtils {

    /**
     * @return the image at that class-path location, or null where it is absent
     */
    public static ImageIcon getImageIcon(String path, String description) {
        URL url = GUIUtils.class.getClassLoader().getResource(path);
        if (url == null) {
            return null;
        }
        return new ImageIcon(url, description);
    }
}
