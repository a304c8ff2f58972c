package com.garsazo.quickreceipt.app;

import java.awt.Cursor;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.garsazo.quickreceipt.model.ReceiptLayout;
import com.garsazo.quickreceipt.support.ImageUtils;

/**
 * Renders the invoice and shows the image in the preview panel (the invoice twin of
 * ImageLoaderThread)
 */
final class CalculateTask extends Thread {
	private InvoiceFrame owner;

	CalculateTask(final InvoiceFrame owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

		ReceiptLayout layout = new ReceiptLayout();
		layout.setSale(owner.invoice);
		layout.initCanvas();

		synchronized (owner.loadingPanel) {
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
