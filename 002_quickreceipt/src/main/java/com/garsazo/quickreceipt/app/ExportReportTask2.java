/*
 * Runs a quick export of a report. It first checks that a custom report has been generated and
 * that the quick export folder, type and overwrite setting are all set up, then builds a dated
 * file name and has the ReportFrame write a PDF or XLS file there. Any failed check shows a
 * translated MessageDialog and returns before anything is written. After a successful write it
 * offers to open the file through Desktop when that is supported; otherwise it only shows the
 * path. The settings are read from MainFrame's static fields each time the task runs.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.listeners.IconLoader;

final class ExportReportTask2 implements Runnable
{

	private ReportActionListener context;

	ExportReportTask2(ReportActionListener nb1)
	{
		context = nb1;
	}

	@Override
	public final void run()
	{
		if(DocumentSequence.isCustomCode(context.reportType))
		{
			boolean lastGenered = true;
			// A timerLabel text of "--", in any case, is taken to mean the report has not been
			// generated yet, so there is nothing to export.
			if(((ReportFrame)context.frame).timerLabel.getText().equalsIgnoreCase("--"))
				lastGenered = false;
			if(!lastGenered)
			{
				final MessageDialog messagedialog1;
				final String ref = context.translator.getText("reportFrame.exportNA");
				messagedialog1 = new MessageDialog(context.frame, context.translator, context.translator.getText("tip.export"), context.translator.getText("tip.export"), new String[] {
					ref
				}, null, IconLoader.loadIcon("images/info32.png"));
				messagedialog1.setVisible(true);
				return;
			}
		}
		final String folder = MainFrame.quickExportFolder;
		final String type = MainFrame.quickExportType;
		final String overwrite = MainFrame.quickExportOverwrite;
		// Blank or whitespace-only settings count as not set up. These fields are dereferenced
		// directly, so none of the three may be null.
		if(type.trim().length() == 0 || overwrite.trim().length() == 0 || folder.trim().length() == 0)
		{
			final  MessageDialog messagedialog1;
			final String ref = context.translator.getText("quickExportFrame.notSetup");
			messagedialog1 = new MessageDialog(context.frame, context.translator, context.translator.getText("quickExportFrame.settings"), context.translator.getText("quickExportFrame.settings"), new String[] {
				ref
			}, null, IconLoader.loadIcon("images/info32.png"));
			messagedialog1.setVisible(true);
			return;
		}
		// Raw reports are refused here whatever the export type.
		if(context.reportType.equalsIgnoreCase("raw"))
		{
			final MessageDialog messagedialog2;
			final String ref = context.translator.getText("reportFrame.rawNotSupported");
			messagedialog2 = new MessageDialog(context.frame, context.translator, context.translator.getText("reportFrame.report"), context.translator.getText("reportFrame.report"), new String[] {
				ref
			}, null, IconLoader.loadIcon("images/info32.png"));
			messagedialog2.setVisible(true);
			return;
		}
		final String dateStr = (new SimpleDateFormat("yyyyMMdd")).format(Calendar.getInstance().getTime());
		// Every character other than ASCII letters, digits, underscore and hyphen is removed
		// before the date is added, so a name field of "Q1 sales/EU" gives "Q1salesEU-" followed
		// by the eight-digit yyyyMMdd date.
		final String realName = (new StringBuilder(String.valueOf(((ReportFrame)context.frame).nameField.getText().replaceAll("[^a-zA-Z0-9_-]", "")))).append("-").append(dateStr).toString();
		// The extension is the lower-cased export type, so type "PDF" gives ".pdf".
		File file = new File(folder, (new StringBuilder(String.valueOf(realName))).append(".").append(type.toLowerCase()).toString());
		// Only the word "false", in any case, turns overwriting off. With overwrite off,
		// Q1salesEU-DATE.pdf is tried first, then Q1salesEU-DATE-1.pdf, -2 and so on. Any other
		// value keeps the first name even if a file already exists there.
		if(overwrite.equalsIgnoreCase("false"))
		{
			// Append a counter until the file name is free
			for(int i = 1; file.exists(); i++)
				file = new File(folder, (new StringBuilder(String.valueOf(realName))).append("-").append(i).append(".").append(type.toLowerCase()).toString());

		}
		boolean exported = true;
		try
		{
			// Only the PDF and XLS types are mapped to a write call here.
			if(type.equalsIgnoreCase("PDF"))
				((ReportFrame)context.frame).exportReportTo(file.getAbsolutePath());
			else if(type.equalsIgnoreCase("XLS"))
				((ReportFrame)context.frame).exportAs(file.getAbsolutePath());
		}
		catch(IOException ioexception)
		{
			final MessageDialog messagedialog3;
			final String ref = (new StringBuilder(String.valueOf(context.translator.getText("reportFrame.fileCannotWrite1")))).append(file.getAbsolutePath()).append(" ").append(context.translator.getText("reportFrame.fileCannotWrite2")).toString();
			messagedialog3 = new MessageDialog(context.frame, context.translator, context.translator.getText("reportFrame.report"), context.translator.getText("reportFrame.report"), new String[] {
				ref
			}, null, IconLoader.loadIcon("images/info32.png"));
			messagedialog3.setVisible(true);
			context.frame.setCursor(Cursor.getPredefinedCursor(0));
			exported = false;
		}
		if(exported)
            if(Desktop.isDesktopSupported())
			{
				final ConfirmDialog confirmdialog;
				// A showChoice result of 1 opens the exported file with the system's associated
				// application. A failure to open it is only printed to the error stream, and the
				// user is not told.
				if((confirmdialog = new ConfirmDialog(context.frame, (new StringBuilder(String.valueOf(context.translator.getText("reportFrame.exported")))).append("\n").append(file.getAbsolutePath()).toString(), context.translator.getText("reportFrame.exported"), context.translator.getText("button.ok"), context.translator.getText("button.openFile"), IconLoader.loadIcon("images/ok16.png"), IconLoader.loadIcon("images/openFile16.png"), IconLoader.loadIcon("images/info32.png"))).showChoice() == 1)
					try
					{
						(Desktop.getDesktop()).open(file);
					}
					catch(IOException ioexception1)
					{
						ioexception1.printStackTrace();
					}
			} else
			{
				// Without Desktop support the user only sees the exported path in a plain message.
				final MessageDialog messagedialog4;
				final String ref = (new StringBuilder(String.valueOf(context.translator.getText("reportFrame.exported")))).append("\n").append(file.getAbsolutePath()).toString();
				messagedialog4 = new MessageDialog(context.frame, context.translator, context.translator.getText("reportFrame.report"), context.translator.getText("reportFrame.report"), new String[] { ref }, null, IconLoader.loadIcon("images/info32.png"));
				messagedialog4.setVisible(true);
			}
	}
}
