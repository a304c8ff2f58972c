/*
 * Previews a generated custom report as a PDF. It exports the ReportFrame into a randomly named
 * file in the temp folder, then opens it with the configured PDF viewer if one is set, or
 * otherwise through Desktop. If Desktop fails and no viewer is configured, a
 * PdfViewerSettingsDialog is shown and any viewer set there is then tried. For other report types
 * the task only resets the cursor.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.listeners.IconLoader;

final class PreviewReportTask implements Runnable
{

	private ReportActionListener context;

	PreviewReportTask(ReportActionListener nb1)
	{
		context = nb1;
	}

	@Override
	public final void run()
	{
		if(DocumentSequence.isCustomCode(context.reportType))
		{
			File file = null;
			boolean lastGenered = true;
			// A "--" timer label means the report has never been generated, so there is nothing to
			// preview.
			if(((ReportFrame)context.frame).timerLabel.getText().equalsIgnoreCase("--"))
				lastGenered = false;
			if(!lastGenered)
			{
				MessageDialog messagedialog1;
				final String ref = context.translator.getText("reportFrame.previewNA");
				messagedialog1 = new MessageDialog(context.frame, context.translator, context.translator.getText("tip.preview"), context.translator.getText("tip.preview"), new String[] {
					ref
				}, null, IconLoader.loadIcon("images/info32.png"));
				messagedialog1.setVisible(true);
				return;
			}
			try
			{
				// The name is a random whole number from 0 to 99999999 followed by .pdf, for
				// example temp/4821377.pdf.
				file = new File((new StringBuilder(String.valueOf(AppPaths.getPath("temp")))).append(File.separator).append(Math.round(Math.random() * 99999999D)).append(".pdf").toString());
				((ReportFrame)context.frame).exportReportTo(file.getAbsolutePath());
				// A configured viewer comes before Desktop and ends the task at once. The command
				// is the viewer path followed by the file path in double quotes.
				if(MainFrame.pdfViewerPath.length() > 0)
				{
					Runtime.getRuntime().exec((new StringBuilder(String.valueOf(MainFrame.pdfViewerPath))).append(" \"").append(file.getAbsolutePath()).append("\"").toString());
					return;
				}
			}
			catch(IOException ioexception) {
				ioexception.printStackTrace();
			}
			// This is reached when no viewer is configured or when the export threw, and a missing
			// file means the export produced nothing to open.
			if(!file.exists())
			{
				MessageDialog messagedialog2;
				final String ref = context.translator.getText("documentFrame.previewNA");
				messagedialog2 = new MessageDialog(context.frame, context.translator, context.translator.getText("tip.preview"), context.translator.getText("tip.preview"), new String[] {
                ref
            }, null, IconLoader.loadIcon("images/info32.png"));
				messagedialog2.setVisible(true);
				return;
			}
			try
            {
                if(Desktop.isDesktopSupported())
                {
                    Desktop desktop;
                    (desktop = Desktop.getDesktop()).open(file);
                }
            }
			catch(IOException ioexception1)
            {
                ioexception1.printStackTrace();
                // Fall back to the configured PDF viewer
                try
                {
                    // pdfViewerPath is checked again after the settings dialog, so the viewer is
                    // launched only if the path is non-empty by then.
                    if(MainFrame.pdfViewerPath.length() == 0)
                    {
                        PdfViewerSettingsDialog pdfviewersettingsdialog;
                        (pdfviewersettingsdialog = new PdfViewerSettingsDialog(context.frame, context.translator)).buildLayout();
                    }
                    if(MainFrame.pdfViewerPath.length() > 0)
                        Runtime.getRuntime().exec((new StringBuilder(String.valueOf(MainFrame.pdfViewerPath))).append(" \"").append(file.getAbsolutePath()).append("\"").toString());
                }
                catch(Exception exception)
                {
                    exception.printStackTrace();
                }
            }
		}
		// This runs for non-custom types and after the Desktop attempt, but not after any of the
		// early returns above.
		context.frame.setCursor(Cursor.getPredefinedCursor(0));
	}
}
