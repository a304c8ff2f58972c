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
final class BrowseListener2 implements ActionListener {
    FileExportDialog dialog;

    /**
     * Create this action.
     */
    BrowseListener2(FileExportDialog d) {
    super();
        dialog = d;
    }

   /**
    * Bring up the file browser dialog when user presses the button.
    * @param e ActionEvent we ignore this
    */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // An ArrayIndexOutOfBoundsException raised while a file dialog is shown is reported to the
        // user as a theme conflict instead of escaping the handler.
        try {
	    // On the Mac the native AWT FileDialog is used; elsewhere a Swing JFileChooser.
	    if (ReceiptUtils.isMac()) {
		final String exportAs = new StringBuilder(String.valueOf(dialog.messages.getString("documentFrame.exportAs"))).append(" ")
                .append(dialog.format.toUpperCase()).toString();
		FileDialog fd = new FileDialog(dialog, exportAs, FileDialog.SAVE);       // SAVE lets us add a file name...
		fd.setFilenameFilter(new ExtensionFilter(this));
		// Starts in the folder remembered in MainFrame.lastOpenFolder, which this listener
		// updates after each choice.
		fd.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());
		if (dialog.pathField.getText().length() > 0) {
		    fd.setFile(new File(dialog.pathField.getText()).getAbsolutePath()); 
		}
		// show the file dialog...
		fd.setVisible(true);
		// getFile is null when the user cancels, leaving the path field and remembered folder
		// unchanged.
		if (fd.getFile() != null) {
		    File file = new File(fd.getDirectory(), fd.getFile());                       // get the file properly...
		    // Case-insensitive check: "Report.CSV" is kept as chosen, "report" becomes
		    // "report.csv" for format "csv".
		    if (file.getAbsolutePath().toLowerCase().endsWith(new StringBuilder(".").append(dialog.format.toLowerCase()).toString())) {
			dialog.pathField.setText(file.getAbsolutePath());
		    } else {
			dialog.pathField.setText(new StringBuilder(String.valueOf(file.getAbsolutePath())).append(".").append(dialog.format.toLowerCase()).toString());
		    }
		    // if we had a selection, save it for next time we get here...
                    MainFrame.lastOpenFolder = file.getParent();                    // record directory  only
		}
	    } else {
                // A new chooser each time, so only lastOpenFolder and the current path carry over
                // between clicks.
                JFileChooser chooser = new JFileChooser();

                // record the selected filter type...
                ArrayList list = new ArrayList();
                list.add(dialog.format.toLowerCase());
                chooser.setFileFilter(new ExtensionFileFilter(list, new StringBuilder("*.").append(dialog.format.toLowerCase()).toString()));
                
                // keep it simple; users don't export directories...
                chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

                // set the current selection to where we were...
                chooser.setCurrentDirectory(new File(MainFrame.lastOpenFolder));
                if (dialog.pathField.getText().length() > 0) {
                    // Preselects the current path so a second browse opens on the earlier choice.
                    chooser.setSelectedFile(new File(dialog.pathField.getText()));
                }

                // set the dialog box title...
                chooser.setDialogTitle(new StringBuilder(String.valueOf(dialog.messages.getString("documentFrame.exportAs"))).append(" ")
                    .append(dialog.format.toUpperCase()).toString());

                // label the approve button as export...
                chooser.setApproveButtonText(dialog.messages.getString("button.export"));

                // show the save dialog and get the response from user...
                int result = chooser.showSaveDialog(dialog.parent);

                // see if user cancelled using a cancel or escape...
                if (result != JFileChooser.APPROVE_OPTION) {
                    // Cancel, Escape or an error all leave the current path untouched.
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
