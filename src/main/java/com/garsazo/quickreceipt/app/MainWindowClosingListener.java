package com.garsazo.quickreceipt.app;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.ReceiptUtils;

/**
 * Window listener that asks whether to save a modified document when the
 * frame is closing. If the document is unmodified, the frame closes directly.
 */
final class MainWindowClosingListener extends WindowAdapter {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	MainWindowClosingListener(BaseDocumentFrame frame) {
		this.frame = frame;
	}
	
	/* Check if save is needed upon closing of the frame */
	@Override
	public final void windowClosing(WindowEvent we) {
		// An unmodified document closes at once. Its reserved new name and open path are released,
		// and the window size is saved.
		if (frame.document.isSameAs(frame.document.toXml(false))) {
			((MainFrame) frame.parentFrame).releaseNewName(ReceiptUtils.getFileExtension(frame.file), frame.file.getName());
			((MainFrame) frame.parentFrame).closeDocumentPath(frame.file.getAbsolutePath());
			frame.saveWindowSize();
			frame.dispose();
			return;
		} else {
			OptionDialog dialog = new OptionDialog(new JFrame(), frame.messages.getString("documentFrame.modified"),
					frame.messages.getString("documentFrame.document"), frame.messages.getString("button.save"),
					ImageLoader.loadIcon("images/ok16.png"), frame.messages.getString("button.dontSave"),
					ImageLoader.loadIcon("images/exclamation16.png"), frame.messages.getString("button.cancel"),
					ImageLoader.loadIcon("images/cancel16.png"));
			// Save (YES_OPTION) saves and then closes, and Don't Save (NO_OPTION) closes without
			// saving. Any other result, including cancel, returns and leaves the frame open.
			int option = dialog.show();
			if (option == JOptionPane.YES_OPTION) {
				// Saving runs before the release and dispose, so the document is
				// written before the frame goes away. A refused or failed save keeps the frame open.
				frame.save();
				if (!frame.document.isSameAs(frame.document.toXml(false))) {
					return;
				}
				((MainFrame) frame.parentFrame).releaseNewName(ReceiptUtils.getFileExtension(frame.file), frame.file.getName());
				((MainFrame) frame.parentFrame).closeDocumentPath(frame.file.getAbsolutePath());
				frame.saveWindowSize();
				frame.dispose();
				return;
			} else if (option == JOptionPane.NO_OPTION) {
				((MainFrame) frame.parentFrame).releaseNewName(ReceiptUtils.getFileExtension(frame.file), frame.file.getName());
				((MainFrame) frame.parentFrame).closeDocumentPath(frame.file.getAbsolutePath());
				frame.saveWindowSize();
				frame.dispose();
				return;
			}
		}
	}
}
