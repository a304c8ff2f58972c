package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FileOutputStream;

import com.garsazo.quickreceipt.support.ImageUtils;

/**
 * Mails the document of the frame (document toolbar Mail PDF / Mail JPG): its preview image goes
 * into a temp file of the given format, which ReportStarter attaches to a mail draft addressed to
 * the document's customer.
 */
final class MailDocumentTask implements Runnable {

	private ReportActionListener context;
	private final String format;

	MailDocumentTask(ReportActionListener context, String format) {
		this.context = context;
		this.format = format;
	}

	public final void run() {
		BaseDocumentFrame frame = (BaseDocumentFrame) context.frame;
		try {
			File file = File.createTempFile("document_", "." + format.toLowerCase());
			file.deleteOnExit();
			if (format.equalsIgnoreCase("PDF")) {
				ExportPdfTask.writePdf(frame.previewImage, file);
			} else {
				try (FileOutputStream out = new FileOutputStream(file)) {
					ImageUtils.writeJpeg(frame.previewImage, 1.0F, out);
				}
			}
			MailMessage mail = new MailMessage();
			mail.recipient = frame.document.getCustomer().getEmail();
			mail.subject = frame.getTitle();
			mail.sender = file;
			new ReportStarter(mail).start();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
