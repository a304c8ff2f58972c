package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;

/**
 * Window listener that asks whether to save a modified document when the
 * frame is closing. If the document is unmodified, the frame closes directly.
 */
final class SaveOnCloseListener extends WindowAdapter {
	/** Reference to the parent frame */
	private DocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	SaveOnCloseListener(DocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Check if save is needed upon closing of the frame */
	@Override
	public final void windowClosing(WindowEvent we) {
		// An unmodified document closes at once. It is still recorded as a recent and last file,
		// and the window size is saved.
		if (frame.document.isUnmodified(frame.document.getContent(false))) {
			((MainFrame) frame.mainFrame).addRecentFile(ReceiptUtils.getFileExtension(frame.file), frame.file.getName());
			((MainFrame) frame.mainFrame).setLastFile(frame.file.getAbsolutePath());
			frame.saveWindowSize();
			frame.dispose();
			return;
		} else {
			ConfirmDialog dialog = new ConfirmDialog(new JFrame(), frame.messages.getString("documentFrame.modified"),
					frame.messages.getString("documentFrame.document"), frame.messages.getString("button.save"),
					IconLoader.loadIcon("images/ok16.png"), frame.messages.getString("button.dontSave"),
					IconLoader.loadIcon("images/exclamation16.png"), frame.messages.getString("button.cancel"),
					IconLoader.loadIcon("images/cancel16.png"));
			// Option 0 saves and then closes, and option 1 closes without saving. Any other
			// result, including cancel, returns and leaves the frame open.
			int option = dialog.showDialog();
			if (option == 0) {
				// Saving runs before the recent-file update and dispose, so the document is
				// written before the frame goes away.
				frame.save();
				((MainFrame) frame.mainFrame).addRecentFile(ReceiptUtils.getFileExtension(frame.file), frame.file.getName());
				((MainFrame) frame.mainFrame).setLastFile(frame.file.getAbsolutePath());
				frame.saveWindowSize();
				frame.dispose();
				return;
			} else if (option == 1) {
				((MainFrame) frame.mainFrame).addRecentFile(ReceiptUtils.getFileExtension(frame.file), frame.file.getName());
				((MainFrame) frame.mainFrame).setLastFile(frame.file.getAbsolutePath());
				frame.saveWindowSize();
				frame.dispose();
				return;
			}
		}
	}
}
