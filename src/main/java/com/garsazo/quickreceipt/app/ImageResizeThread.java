/*
 * Switches the preview between the stored enlarged and normal images when the panel width crosses
 * 500 pixels. It holds the loadingPanel lock, so it never overlaps the image swap in
 * ImageLoaderThread, and it renders nothing new, reusing previewImage and thumbnail.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

/**
 * Resize already generated image to match window size
 */
final class ImageResizeThread extends Thread {
	private BaseDocumentFrame owner;

	ImageResizeThread(final BaseDocumentFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		synchronized (owner.loadingPanel) {

			// Example: at width 620 with zoom 1.0 the enlarged thumbnail is shown; at 620 with
			// zoom 1.5 nothing changes.
			if (owner.loadingPanel.getWidth() > 500 && owner.zoom == 1.0) {
				owner.zoom = 1.5;
				final ImageIcon image = new ImageIcon(owner.thumbnail);
				owner.loadingPanel.removeAll();
				owner.loadingPanel.add(new JLabel(image));
				owner.loadingPanel.revalidate();
				owner.loadingPanel.repaint();
			} else if (owner.loadingPanel.getWidth() <= 500 && owner.zoom == 1.5) {
				owner.zoom = 1.0;
				final ImageIcon image = new ImageIcon(owner.previewImage);
				owner.loadingPanel.removeAll();
				owner.loadingPanel.add(new JLabel(image));
				owner.loadingPanel.revalidate();
				owner.loadingPanel.repaint();
			}

		}
		owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		owner.repaint();
	}
}
