/*
 * Fills the import dialog's path field from a file picker: an AWT FileDialog filtered by
 * ExcelFileFilter on macOS, and elsewhere a JFileChooser limited to csv, xls and xlsx. Both
 * preselect the path already in the field. Cancelling either picker leaves the field and
 * MainFrame.lastOpenFolder untouched.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.support.ExtensionFileFilter;
import com.garsazo.quickreceipt.support.ReceiptUtils;

final class BrowseListener3 implements ActionListener {
	BrowseListener3(ImportDialog dialog) {
		this.dialog = dialog;
	}

	public final void actionPerformed(ActionEvent e) {
		try {
			if (ReceiptUtils.isMac()) {
				// FileDialog is modal, so setVisible(true) below returns only once the user has
				// picked a file or cancelled.
				FileDialog fd = new FileDialog(dialog,
						dialog.lang.getString("importFrame.importCustomer"),
						FileDialog.LOAD);
				fd.setFilenameFilter(new ExcelFileFilter(this));

				// Both pickers start in MainFrame.lastOpenFolder and update it to the folder of
				// the chosen file.
				fd.setDirectory(new File(MainFrame.lastOpenFolder).getAbsolutePath());

				if (dialog.filePathField.getText().length() > 0) {
					fd.setFile((new File(dialog.filePathField.getText()))
							.getAbsolutePath());
				}
				fd.setVisible(true);

				// getFile is null when the user cancels.
				if (fd.getFile() != null) {
					File file = new File(fd.getDirectory(), fd.getFile());
					dialog.filePathField.setText(file.getAbsolutePath());
					MainFrame.lastOpenFolder = file.getParent();
				}
			} else {

				JFileChooser fc = new JFileChooser();

				ArrayList filterList = new ArrayList();
				filterList.add("csv");
				filterList.add("xls");
				filterList.add("xlsx");
				fc.setFileFilter(new ExtensionFileFilter(filterList, dialog.lang.getString("importFrame.fileExtension")));

				fc.setCurrentDirectory(new File(MainFrame.lastOpenFolder));
				if(dialog.filePathField.getText().length() > 0) {
					fc.setSelectedFile(new File(dialog.filePathField.getText()));
				}
				fc.setDialogTitle(dialog.lang.getString("importFrame.importCustomer"));
				fc.setApproveButtonText(dialog.lang.getString("button.import"));

				// Any result other than APPROVE_OPTION, such as cancel or an error, ends the
				// method here.
				int result = fc.showOpenDialog(dialog.parentFrame);

				if (result != JFileChooser.APPROVE_OPTION) {
					return;
				}

				dialog.filePathField.setText(fc.getSelectedFile().getAbsolutePath());
				MainFrame.lastOpenFolder = fc.getSelectedFile().getParent();
			}
		}
		catch(ArrayIndexOutOfBoundsException exc) {
			// An ArrayIndexOutOfBoundsException from either picker is reported through
			// showThemeConflict instead of propagating.
			AppHelpers.showThemeConflict(dialog.parentFrame, dialog.lang);
		}
	}

	private ImportDialog dialog;
}
