package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.support.ExtensionFileFilter;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * A listener that lets the user choose an export file.
 */
final class ProgressBrowseListener implements ActionListener {
    ProgressExportDialog dialog;

    /**
     * Create this action.
     */
    ProgressBrowseListener(ProgressExportDialog d) {
    super();
        dialog = d;
    }

   /**
    * Bring up the file browser dialog when user presses the button.
    * @param e ActionEvent we ignore this
    */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // if the export is already running, the file can no longer be changed...
        if (!dialog.started) {
            // An ArrayIndexOutOfBoundsException from either file dialog is reported as a theme
            // conflict rather than propagated.
            try {
                // Native AWT FileDialog on the Mac, Swing JFileChooser elsewhere; both update the
                // path field and MainFrame.lastOpenFolder.
                if (ReceiptUtils.isMac()) {
                    FileDialog fd = new FileDialog(dialog, dialog.messages.getString("documentFrame.export"), FileDialog.SAVE);       // SAVE lets us add a file name...
                    // Hides names not ending in the export extension, ignoring case.
                    fd.setFilenameFilter(new ProgressExtensionFilter(this));
                    // Opens in the folder of the previous choice, kept in
                    // MainFrame.lastOpenFolder.
                    fd.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
                    if (dialog.pathField.getText().length() > 0) {
                        fd.setFile(new File(dialog.pathField.getText()).getAbsolutePath()); 
                    }
                    // show the file dialog...
                    fd.setVisible(true);
                    // Null means the user cancelled; path and remembered folder then stay as they
                    // were.
                    if (fd.getFile() != null) {
                        File file = new File(fd.getDirectory(), fd.getFile());                       // get the file properly...
                        // Extension check ignores case: "Sales.CSV" is kept, "sales" becomes
                        // "sales.csv" for format "csv".
                        if (file.getAbsolutePath().toLowerCase().endsWith(new StringBuilder(".").append(dialog.format.toLowerCase()).toString())) {
                            dialog.pathField.setText(file.getAbsolutePath());
                        } else {
                            dialog.pathField.setText(new StringBuilder(String.valueOf(file.getAbsolutePath())).append(".").append(dialog.format.toLowerCase()).toString());
                        }
                        // if we had a selection, save it for next time we get here...
                        MainFrame.lastOpenFolder = file.getParent();                    // record directory  only
                    }
                } else {
                    // A fresh chooser each click; only lastOpenFolder and the current path carry
                    // over.
                    JFileChooser chooser = new JFileChooser();

                    // record the selected filter type...
                    ArrayList list = new ArrayList();
                    list.add(dialog.format.toLowerCase());
                    // Filter and extension use the lowercased format, matching the
                    // case-insensitive checks below.
                    chooser.setFileFilter(new ExtensionFileFilter(list, new StringBuilder("*.").append(dialog.format.toLowerCase()).toString()));

                    // set the current selection to where we were...
                    chooser.setCurrentDirectory(new File(MainFrame.lastOpenFolder));
                    if (dialog.pathField.getText().length() > 0) {
                        // Preselects the earlier choice so browsing again starts from it.
                        chooser.setSelectedFile(new File(dialog.pathField.getText()));
                    }

                    // set the dialog box title...
                    chooser.setDialogTitle(dialog.messages.getString("documentFrame.export"));

                    // label the approve button as export...
                    chooser.setApproveButtonText(dialog.messages.getString("button.export"));

                    // show the save dialog and get the response from user...
                    int result = chooser.showSaveDialog(dialog.parent);

                    // see if user cancelled using a cancel or escape...
                    if (result != JFileChooser.APPROVE_OPTION) {
                        // Cancel, Escape or an error leave the path field and remembered folder as
                        // they were.
                        return;  // no change...
                    } else {
                        // change but see if we have an extension and force one if not...
                        if (chooser.getSelectedFile().getAbsolutePath().toLowerCase().endsWith(new StringBuilder(".").append(dialog.format.toLowerCase()).toString())) {
                            dialog.pathField.setText(chooser.getSelectedFile().getAbsolutePath());
                        } else {
                            dialog.pathField.setText(new StringBuilder(String.valueOf(chooser.getSelectedFile().getAbsolutePath())).append(".").append(dialog.format.toLowerCase()).toString());
                        }                                

                        // record the parent directory...
                        MainFrame.lastOpenFolder = chooser.getSelectedFile().getParent();
                    }
                }
            } catch (ArrayIndexOutOfBoundsException aioobe) {
                AppHelpers.showThemeConflict(dialog.parent, dialog.messages);
            }
        }
    }
}
