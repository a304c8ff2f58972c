/*
 * Opens a PropertiesDialog for the file of the context's DocumentFrame, and does nothing when that
 * frame has no file yet.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

final class OpenDocumentTask2 implements Runnable
{

	private ReportActionListener context;

	OpenDocumentTask2(ReportActionListener nb1)
	{
		context = nb1;
	}

	@Override
	public final void run()
	{
		final File file;
		PropertiesDialog propertiesdialog;
		if((file = ((DocumentFrame)context.frame).file) != null)
		{
			propertiesdialog = new PropertiesDialog(context.frame, context.translator, file);
			propertiesdialog.buildUi();
		}
	}
}
