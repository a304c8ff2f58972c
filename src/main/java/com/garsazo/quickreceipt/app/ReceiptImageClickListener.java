package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.garsazo.quickreceipt.support.ImageUtils;

/**
 * Mouse-Click listener that reads the printed image file of the selected
 * entry, and shows its contents on the screen
 */
final class ReceiptImageClickListener extends MouseAdapter {
	/** Reference to the parent frame */
	private BaseDocumentFrame frame;
	
	/**
	 * Sole constructor
	 * @param frame	The parent frame
	 */
	ReceiptImageClickListener(BaseDocumentFrame frame) {
		this.frame = frame;
	}

	/* Display the selected image file */
	@Override
	public final void mouseClicked(MouseEvent e) {
		if (frame.selectedRecordIndex != -1) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			// Print history entries are joined with ":_:_:". selectedRow picks one entry by its
			// position.
			String[] array = frame.document.getLastPrinted().split(":_:_:");
			String value = array[frame.selectedRecordIndex];
			// The image is read from printed-<entry>.jpg inside the folder named after the
			// document file path plus ".files".
			File zip = new File(frame.document.getFilePath() + ".files","printed-" + value + ".jpg");
			frame.loadingPanel.removeAll();
			BufferedImage bufImg = ImageUtils.readImage(zip);
			// If the image cannot be read, the panel stays emptied and previewImage keeps its
			// previous value.
			if (bufImg != null) {
				frame.previewImage = bufImg;
				ImageIcon icon = new ImageIcon(bufImg);
				frame.loadingPanel.add(new JLabel(icon));
				frame.loadingPanel.revalidate();
				frame.loadingPanel.repaint();
			}
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
		}
	}
}
