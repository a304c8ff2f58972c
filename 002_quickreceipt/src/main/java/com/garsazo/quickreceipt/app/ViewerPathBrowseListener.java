/*
 * Runs the same browse flow as the settings dialog, but fills the zoom preferences dialog's
 * pdfViewerField and parents the Swing chooser and the error message on that dialog's parentFrame.
 * On the Mac a native load dialog with an accept-all filter opens in MainLauncher.lastOpenFolder
 * and updates that folder after a choice. Elsewhere a Swing chooser shows only .exe files, and
 * files, not folders, can be picked.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.listeners.ExtensionFileFilter;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

final class ViewerPathBrowseListener implements ActionListener {

	private ZoomPreferencesDialog owner;

	ViewerPathBrowseListener(ZoomPreferencesDialog owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
			if (ReceiptUtils.isMac()) {
				// The native dialog is used on the Mac, starting in the last opened folder
				FileDialog fileDlg = new FileDialog(this.owner, this.owner.resources.getString("viewerFrame.pdfViewer"), FileDialog.LOAD);

				fileDlg.setFilenameFilter(new ViewerPathFilter(this));
				fileDlg.setDirectory(new File(MainLauncher.lastOpenFolder).getAbsolutePath());

				// A non-empty field preselects that file, resolved to an absolute path.
				if (this.owner.pdfViewerField.getText().length() > 0) {
					fileDlg.setFile(new File(this.owner.pdfViewerField.getText()).getAbsolutePath());
				}

				fileDlg.setVisible(true);

				if (fileDlg.getFile() != null) {
					File selFile = new File(fileDlg.getDirectory(), fileDlg.getFile());

					this.owner.pdfViewerField.setText(selFile.getAbsolutePath());

					MainLauncher.lastOpenFolder = selFile.getParent();
				}

			} else {
				JFileChooser fc = new JFileChooser();

				ArrayList fileExts = new ArrayList();
				fileExts.add("exe");
				fc.setFileFilter(new ExtensionFileFilter(fileExts, "*.exe"));

				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

				if (this.owner.pdfViewerField.getText().length() > 0) {
					fc.setSelectedFile(new File(this.owner.pdfViewerField.getText()));
				}

				int returnValue = fc.showOpenDialog(this.owner.parentFrame);

				// A cancel or error result from the chooser leaves the field as it was.
				if (returnValue != JFileChooser.APPROVE_OPTION) {
					return;
				}

				this.owner.pdfViewerField.setText(fc.getSelectedFile().getAbsolutePath());
			}

		} catch (ArrayIndexOutOfBoundsException exc) {
			// Errors of this type from either dialog are reported through showThemeConflict, and
			// the field is not changed.
			AppUtil.showThemeConflict(this.owner.parentFrame, this.owner.resources);
			return;
		}
	}
}
