/*
 * Pastes the files recorded by the copy command into the workspace as new documents, each under a
 * fresh random numeric name. After a license check on the file count, each file with a supported
 * extension is read and, if it loads as a document, given the next number from its type's
 * sequence. It is then written out with its companion .files entry, and the counter is committed.
 * Skipped extensions are reported in a dialog, successes in a notification, and the frame then
 * shows the new files.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.ArrayList;

import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.Archiver;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.NotificationThread;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.Document2;
import com.garsazo.quickreceipt.report.DocumentSequence;

final class PasteFilesTask implements Runnable {

    private ActionCommandListener listener;

    PasteFilesTask(final ActionCommandListener listener) {
	this.listener = listener;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run() {
	// copiedFiles is set only by the copy command; with nothing copied, the user is told to copy
	// first.
	if (listener.frame.copiedFiles != null && listener.frame.copiedFiles.length > 0) {
	    final TrialGuard guard = new TrialGuard();
	    // When checkLicense rejects this many files, nothing is pasted, but showTrialWarning below
	    // still runs.
	    if (guard.checkLicense(listener.frame.copiedFiles.length)) {
		listener.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		int count = 0;
		// Successful pastes fill the first count slots. The remaining slots stay null when a file
		// is skipped, empty or fails.
		final File[] updatedFiles = new File[listener.frame.copiedFiles.length];
		final ArrayList<File> modifiedFiles = new ArrayList<>();
		int notPasted = 0;
		for (int i = 0; i < listener.frame.copiedFiles.length; i++) {
		    final File original = listener.frame.copiedFiles[i];
		    final String ext = ReceiptUtils.getFileExtension(original).toLowerCase();
		    // Unsupported extensions are counted for the dialog below instead of being pasted. The
		    // check uses the lowercased extension.
		    if (!listener.frame.fileFilter.isSupported(ext)) {
			notPasted += 1;
		    } else {
			File document = new File(listener.frame.workspaceFolder + File.separator + Math.round(Math.random() * 99999999) + "." + ext);
			// Picks names from 0.ext up to 99999999.ext and repeats until no file of that name
			// exists, so the chosen name is unused at the time of the check.
			while (true) {
			    document = new File(listener.frame.workspaceFolder + File.separator + Math.round(Math.random() * 99999999) + "." + ext);
			    if (!document.exists()) {
				break;
			    }
			}		    
			try (final Connection connection = AppUtil.openDatabase()) {
			    String content = FileUtils2.readText(original);
			    
			    DocumentSequence sequence = DocumentSequence.lookup(ext);
			    
			    // An empty file produces no new document and is not counted in notPasted either.
			    if (content.length() > 0) {
				Document2 invoiceDocument = null;
				invoiceDocument = Document2.load(original);
				
				if (invoiceDocument != null) {
				    // Only content that loads as a document gets a new sequence number. When load
				    // returns null, the text is written unchanged.
				    invoiceDocument.setNumber(sequence.generateNumber());
				    content = invoiceDocument.getContent();
				}
				
				updatedFiles[count] = document;
				FileUtils2.writeText(document, content);
				modifiedFiles.add(document);				    
				FileUtils2.copyFile(new File(original.getParent(), original.getName() + ".files"), new File(document.getParent(), document.getName() + ".files"));
				
				// The counter advances and is committed once per file, so documents already pasted
				// keep their numbers if a later file throws.
				sequence.setCurrNumber(sequence.getCurrNumber() + 1);
				DocumentSequence.updateCurrNumber(connection, sequence);				
				connection.commit();
				connection.close();		
				count++;
			    }
			} catch (final IOException ioe) {
			    ioe.printStackTrace();
			} catch (AppException e) {
			    e.printStackTrace();
			} catch (SQLException e) {
			    e.printStackTrace();
			}
		    }
		}
		// Only files written during this run are passed to the archiver.
		Archiver.archive(modifiedFiles);
		if (notPasted == 1) {
			final MessageDialog dialog = new MessageDialog(listener.frame, listener.frame.translator, listener.frame.translator.text("accountFrame.folder"), listener.frame.translator.text("accountFrame.folder"), new String[] { listener.frame.translator.text("accountFrame.oneDocumentNotPasted") }, null, IconLoader.loadIcon("images/info32.png"));
		    dialog.setVisible(true);
		} else if (notPasted > 1) {
			final MessageDialog dialog = new MessageDialog(listener.frame, listener.frame.translator, listener.frame.translator.text("accountFrame.folder"), listener.frame.translator.text("accountFrame.folder"), new String[] { listener.frame.translator.text("accountFrame.numberDocumentNotPasted", new String[] { String.valueOf(notPasted) }) }, null, IconLoader.loadIcon("images/info32.png"));
		    dialog.setVisible(true);
		}
		if (count > 0) {
		    String text = listener.frame.translator.text("ccFrame.filePasted");
		    if (count > 1) {
			    text = listener.frame.translator.text("ccFrame.filesPasted");
		    }
		    final Thread thread = new NotificationThread(listener.frame, text);
		    thread.start();
		}
		listener.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		// The cursor is restored before showFiles receives the array, null slots included.
		listener.frame.showFiles(updatedFiles);
	    }
	    guard.showTrialWarning(listener.frame.translator);
	} else {
		final Thread notification = new NotificationThread(listener.frame,  listener.frame.translator.text("ccFrame.copyFirst"));
	    notification.start();
	}
    }

}
