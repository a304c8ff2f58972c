/*
 * Loads image icons from the resource folder beside this package and sizes them through
 * ReceiptUtils.scaleIcon.
 */
package com.garsazo.quickreceipt.support;

import java.net.URL;

import javax.swing.ImageIcon;

public class ImageLoader {

    /**
     * Loads and scales an image from resources.
     */
    public static ImageIcon loadIcon(String filename) {
        // Passes -1 for both width and height.
        return loadIcon(filename, -1, -1);
    }

    public static ImageIcon loadIcon(String filename, int width, int height) {
        ImageIcon icon = null;
        // The name is resolved under this package's folder, so "images/help24.png" becomes
        // "/com/garsazo/quickreceipt/support/images/help24.png".
        URL imgURL = ImageLoader.class.getResource("/com/garsazo/quickreceipt/support/" + filename);
        // A missing resource makes the method return null.
        if (imgURL != null) {
            icon = new ImageIcon(imgURL);
            icon = ReceiptUtils.scaleIcon(icon, width, height);
        }
        return icon;
    }
}
