/*
 * run asks FileExportDialog for a PDF path and, only once it is confirmed, hands the frame's
 * previewImage and that path to writePdf. Success and an IOException both end in an AccountDao
 * dialog titled with the tip.exportpdf string; the error dialog names the path that could not be
 * written.
 */
package com.garsazo.quickreceipt.app;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.LosslessFactory;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import com.garsazo.quickreceipt.support.AccountDao;

/**
 * Saves the document frame's preview image as a one-page PDF to a path chosen in the export
 * dialog (document toolbar Export > PDF).
 */
final class ExportPdfTask implements Runnable {

	private ReportActionListener context;

	ExportPdfTask(ReportActionListener context) {
		this.context = context;
	}

	public final void run() {
		FileExportDialog dlg = new FileExportDialog(context.frame, context.messages, "PDF");
		dlg.setTitle(context.messages.getString("tip.exportpdf"));
		dlg.showDialog();
		if (dlg.isConfirmed()) {
			try {
				// Assumes context.frame is a BaseDocumentFrame; only IOException is caught below.
				writePdf(((BaseDocumentFrame) context.frame).previewImage, new File(dlg.getPath()));
				AccountDao.showDialog(context.frame, context.messages.getString("tip.exportpdf"),
						context.messages.getString("tip.exportpdf"),
						new String[] { context.messages.getString("reportFrame.exported") + "\n" + dlg.getPath() }, null);
			} catch (IOException ex) {
				String msg = context.messages.getString("documentFrame.fileCannotWrite1") + dlg.getPath() + " "
						+ context.messages.getString("documentFrame.fileCannotWrite2");
				AccountDao.showDialog(context.frame, context.messages.getString("tip.exportpdf"),
						context.messages.getString("tip.exportpdf"), new String[] { msg }, null);
			}
		}
	}

	/**
	 * Writes the image as the only page of a PDF, the page taking the image's size in points.
	 */
	static void writePdf(BufferedImage image, File file) throws IOException {
		try (PDDocument pdf = new PDDocument()) {
			// One image pixel becomes one point, 1/72 inch, so a 612 by 792 image gives a
			// Letter-sized page.
			PDPage page = new PDPage(new PDRectangle(image.getWidth(), image.getHeight()));
			pdf.addPage(page);
			// LosslessFactory keeps the pixels exact rather than compressing them lossily as JPEG
			// would.
			PDImageXObject pdfImage = LosslessFactory.createFromImage(pdf, image);
			// This inner try closes the content stream before save, so the drawing is written into
			// the page.
			try (PDPageContentStream content = new PDPageContentStream(pdf, page)) {
				content.drawImage(pdfImage, 0, 0, image.getWidth(), image.getHeight());
			}
			pdf.save(file);
		}
	}
}
