/*
 * Shows an order reminder when AppUtil.checkLicense fails, then saves the open document or report.
 * Once the save has set saved, it queues a save notification on the Swing event thread. Standard
 * document codes go through DocumentFrame.save and SaveDocumentAction, and custom codes through
 * ReportFrame.saveReport and SaveReportAction.
 */
package com.garsazo.quickreceipt.app;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

final class OrderNowTask implements Runnable
{

	/**
	 * Package-visible so that SaveDocumentAction and SaveReportAction can reach the frame and the
	 * translator through it.
	 */
	final ReportActionListener context;

	OrderNowTask(ReportActionListener nb1)
	{
		context = nb1;
	}

	@Override
	public final void run()
	{
		MessageDialog messagedialog1;
		if(!AppUtil.checkLicense())
		{
			final String ref = "If you found this software useful, please consider purchase a license.";
			messagedialog1 = new MessageDialog(new JFrame(), new Messages(), "Order now", "Order now and get a full version", new String[] {
				ref
			}, null, IconLoader.loadIcon("images/info32.png"));
			messagedialog1.setVisible(true);
		}
		if(DocumentSequence.isStandardCode(context.reportType))
		{
			((DocumentFrame)context.frame).save();
			if(((DocumentFrame)context.frame).saved)
			{
				final  SaveDocumentAction runnable;
				SwingUtilities.invokeLater(runnable = new SaveDocumentAction(this));
			}
		} else
		if(DocumentSequence.isCustomCode(context.reportType))
		{
			((ReportFrame)context.frame).saveReport();
			if(((ReportFrame)context.frame).saved)
			{
				final SaveReportAction runnable2;
				SwingUtilities.invokeLater(runnable2 = new SaveReportAction(this));
			}
		}
	}

}
