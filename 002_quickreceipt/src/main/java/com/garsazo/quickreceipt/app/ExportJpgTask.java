/*
 * Asks the user for a target path through an ExportDialog2, writes the frame's logoImage there as
 * a JPEG at quality 1.0, and reports the outcome in a MessageDialog. The context's frame must be a
 * DocumentFrame, and its translator supplies every visible string.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.FileOutputStream;

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.ImageUtils;

final class ExportJpgTask implements Runnable
{

	private ReportActionListener context;

	ExportJpgTask(ReportActionListener nb1)
	{
		context = nb1;
	}

	@Override
	public final void run()
	{
		ExportDialog2 exportdialog2;
		(exportdialog2 = new ExportDialog2(context.frame, context.translator, "JPG")).setTitle(context.translator.getText("tip.exportjpg"));
		exportdialog2.showDialog();
		// Nothing is written when the dialog is closed without confirming.
		if(exportdialog2.isConfirmed())
		{
			boolean status = false;
			MessageDialog messagedialog1;
			try
			{
				final FileOutputStream fos = new FileOutputStream(new File(exportdialog2.getPath()));
				// The stream is closed in finally so a failed write does not leave the file open;
				// an exception from either the write or the close reaches the outer catch and
				// leaves status false.
				try
				{
					ImageUtils.writeJpeg(((DocumentFrame)context.frame).logoImage, 1.0F, fos);
				}
				finally
				{
					fos.close();
				}
				status = true;
			}
			catch(Exception exception) {
				final String ref = (new StringBuilder(String.valueOf(context.translator.getText("documentFrame.fileCannotWrite1")))).append(exportdialog2.getPath()).append(" ").append(context.translator.getText("documentFrame.fileCannotWrite2")).toString();
				messagedialog1 = new MessageDialog(context.frame, context.translator, context.translator.getText("tip.exportjpg"), context.translator.getText("tip.exportjpg"), new String[] {
                ref
            }, null, IconLoader.loadIcon("images/info32.png"));
				messagedialog1.setVisible(true);
			}
			// Success is announced only when the write and the close both finished without an
			// exception.
			if(status)
			{
				MessageDialog messagedialog2;
				final String ref = context.translator.getFormatted("documentFrame.exportToJPG", new String[] {
					exportdialog2.getPath()
				});
				messagedialog2 = new MessageDialog(context.frame, context.translator, context.translator.getText("tip.exportjpg"), context.translator.getText("tip.exportjpg"), new String[] {
                ref
            }, null, IconLoader.loadIcon("images/info32.png"));
				messagedialog2.setVisible(true);
			}
		}
	}
}
