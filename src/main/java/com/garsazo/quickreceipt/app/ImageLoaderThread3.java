package com.garsazo.quickreceipt.app;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.garsazo.quickreceipt.model.LineItemLayout;
import com.garsazo.quickreceipt.support.ImageUtils;

/**
 * Renders the packing list and shows the image in the preview panel (the packing twin of
 * ImageLoaderThread)
 */
final class ImageLoaderThread3 extends Thread {
	private DocumentFrame2 owner;

	ImageLoaderThread3(final DocumentFrame2 owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		// Rendered into a local layout first, so threads started by quick successive refreshes do
		// not swap the layout under each other.
		LineItemLayout layout = new LineItemLayout();
		layout.setPackingList(owner.document2);
		layout.initCanvas();

		synchronized (owner.loadingPanel) {
			owner.emptyState = layout;
			owner.previewImage = layout.getPageImage();
			// The 1.5 enlargement is kept too, so wide panels show the larger image.
			owner.thumbnail = ImageUtils.enlarge(owner.previewImage, 1.5);
			ImageIcon image;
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
