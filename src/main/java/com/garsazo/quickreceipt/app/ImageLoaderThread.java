package com.garsazo.quickreceipt.app;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.garsazo.quickreceipt.model.ReceiptLinesRenderer;
import com.garsazo.quickreceipt.support.ImageUtils;

/**
 * Prepare the image and load it onto the screen
 */
final class ImageLoaderThread extends Thread {
	private ReceiptEditorPanel owner;

	ImageLoaderThread(final ReceiptEditorPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// Rendering runs outside the lock. Only the image swap holds previewPanel, the lock shared
		// with ImageResizeThread.
		owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		owner.totals = new ReceiptLinesRenderer();
		owner.totals.setReceipt(owner.receipt);
		owner.totals.render();

		synchronized (owner.previewPanel) {
			owner.previewImage = owner.totals.getImage();
			// The 1.5 enlargement is always built, so a resize can switch images without rendering
			// again.
			owner.thumbnail = ImageUtils.enlarge(owner.previewImage, 1.5);
			ImageIcon image;
			// Wide panels show the enlarged image
			if (owner.previewPanel.getWidth() > 500) {
				owner.zoom = 1.5;
				image = new ImageIcon(owner.thumbnail);
			} else {
				owner.zoom = 1.0;
				image = new ImageIcon(owner.previewImage);
			}
			owner.previewPanel.removeAll();
			owner.previewPanel.add(new JLabel(image));
			owner.previewPanel.revalidate();
			owner.previewPanel.repaint();
		}

		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		owner.repaint();
	}
}
