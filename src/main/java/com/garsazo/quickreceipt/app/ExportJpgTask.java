/*
 * Writes the document frame's preview image as a JPEG to a path chosen in an export dialog, then
 * reports success or failure in a message dialog; a cancelled dialog does nothing.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FileOutputStream;

import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.ImageUtils;

final class ExportJpgTask implements Runnable {
    
	private ReportActionListener context;
  
	ExportJpgTask(ReportActionListener context) {
    	this.context = context;
    }
    
    public final void run() {
		FileExportDialog dlg = new FileExportDialog(context.frame, context.messages, "JPG");
		dlg.setTitle(context.messages.getString("tip.exportjpg"));
		dlg.showDialog();
		if (dlg.isConfirmed()) {
			boolean ok = true;
			// The try-with-resources closes the stream whether or not the write succeeds.
			try (FileOutputStream out = new FileOutputStream(new File(dlg
						.getPath()))) {
				ImageUtils.writeJpeg(((BaseDocumentFrame) context.frame).previewImage, 1.0F, out);
			} catch (Exception ex) {
				// Any exception, including a path that cannot be opened, clears ok so only the
				// error message is shown, not the success one.
				ok = false;
				String msg = context.messages.getString("documentFrame.fileCannotWrite1")
						+ dlg.getPath()
						+ " "
						+ context.messages.getString("documentFrame.fileCannotWrite2");
				AccountDao.showDialog(context.frame,
						context.messages.getString("tip.exportjpg"), context.messages
								.getString("tip.exportjpg"),
						new String[] { msg }, null);
			}
			if (ok) {
				String msg = context.messages.getFormatted("documentFrame.exportToJPG",
						new String[] { dlg.getPath() });
				AccountDao.showDialog(context.frame,
						context.messages.getString("tip.exportjpg"), context.messages
								.getString("tip.exportjpg"),
						new String[] { msg }, null);
			}
		}
	}
    
}
