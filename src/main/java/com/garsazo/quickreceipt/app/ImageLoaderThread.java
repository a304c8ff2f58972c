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
		// Rendering runs outside the lock. Only the image swap holds loadingPanel, the lock shared
		// with ImageResizeThread.
		owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Rendered into a local renderer, so a second loader started meanwhile cannot replace it
		// between initCanvas and getPageImage.
		ReceiptLinesRenderer renderer = new ReceiptLinesRenderer();
		renderer.setDocument(owner.receipt);
		renderer.initCanvas();

		synchronized (owner.loadingPanel) {
			owner.totals = renderer;
			owner.previewImage = renderer.getPageImage();
			// The 1.5 enlargement is always built, so a resize can switch images without rendering
			// again.
			owner.thumbnail = ImageUtils.enlarge(owner.previewImage, 1.5);
			ImageIcon image;
			// Wide panels show the enlarged image
			if (owner.loadingPanel.getWidth() > 500) {
				owner.zoom = 1.5;
				image = new ImageIcon(owner.thumbnail);
			} else {
				owner.zoom = 1.0;
				image = new ImageIcon(owner.previewImage);
			}
			owner.loadingPanel.removeAll();
			owner.loadingPanel.add(new JLabel(image));
			owner.loadingPanel.revalidate();
			owner.loadingPanel.repaint();
		}

		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		owner.repaint();
	}
}
