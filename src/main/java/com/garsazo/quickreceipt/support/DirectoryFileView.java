/*
 * Makes the file chooser show the look and feel's standard folder icon for directories and the
 * default lookup for files.
 */
package com.garsazo.quickreceipt.support;

import java.io.File;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileView;

final class DirectoryFileView extends FileView {

    DirectoryFileView(FileChooserAction fileChooserAction) {}

    @Override
    public final Icon getIcon(File file) {
        if (file.isDirectory()) {  // If directory matched, add folder icon.
            return UIManager.getIcon("FileView.directoryIcon");
        }
        // FileView's default returns null, which leaves the chooser's own icon in place.
        return super.getIcon(file);
    }
}
