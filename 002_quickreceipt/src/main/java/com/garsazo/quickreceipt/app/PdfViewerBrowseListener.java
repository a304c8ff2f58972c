/*
 * Lets the user pick a PDF viewer program and writes its absolute path into the settings dialog's
 * path field. On the Mac it shows the native AWT file dialog with an accept-all filter and
 * remembers the chosen folder in MainLauncher.lastOpenFolder. Elsewhere it shows a Swing chooser
 * limited to .exe files. The field changes only when a file is actually chosen, so cancelling
 * keeps the earlier path.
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

final class PdfViewerBrowseListener implements ActionListener {

	private PdfViewerSettingsDialog dialog;

	PdfViewerBrowseListener(PdfViewerSettingsDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		try {
			if (ReceiptUtils.isMac()) {
				// The native dialog is used on the Mac, starting in the last opened folder
				FileDialog fileDlg = new FileDialog(this.dialog, this.dialog.strings.getString("viewerFrame.pdfViewer"), FileDialog.LOAD);

				fileDlg.setFilenameFilter(new BrowsePathFilter(this));
				fileDlg.setDirectory(new File(MainLauncher.lastOpenFolder).getAbsolutePath());

				// An empty field leaves no preselection, so the dialog just opens in the last
				// folder.
				if (this.dialog.pathField.getText().length() > 0) {
					fileDlg.setFile(new File(this.dialog.pathField.getText()).getAbsolutePath());
				}

				fileDlg.setVisible(true);

				// getFile is null when the user cancels.
				if (fileDlg.getFile() != null) {
					File selFile = new File(fileDlg.getDirectory(), fileDlg.getFile());

					this.dialog.pathField.setText(selFile.getAbsolutePath());

					MainLauncher.lastOpenFolder = selFile.getParent();
				}

			} else {
				JFileChooser fc = new JFileChooser();

				ArrayList fileExts = new ArrayList();
				fileExts.add("exe");
				fc.setFileFilter(new ExtensionFileFilter(fileExts, "*.exe"));

				fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

				if (this.dialog.pathField.getText().length() > 0) {
					fc.setSelectedFile(new File(this.dialog.pathField.getText()));
				}

				int returnValue = fc.showOpenDialog(this.dialog.owner);

				if (returnValue != JFileChooser.APPROVE_OPTION) {
					return;
				}

				this.dialog.pathField.setText(fc.getSelectedFile().getAbsolutePath());
			}

		} catch (ArrayIndexOutOfBoundsException exc) {
			// An ArrayIndexOutOfBoundsException from either dialog is shown to the user through
			// showThemeConflict and is not rethrown.
			AppUtil.showThemeConflict(this.dialog.owner, this.dialog.strings);
			return;
		}
	}
}
