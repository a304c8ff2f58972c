/*
 * Starts a NotificationThread over the frame with the translated report-saved text; OrderNowTask
 * queues this after a successful report save.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.NotificationThread;

final class SaveReportAction implements Runnable
{

	private OrderNowTask owner;

	SaveReportAction(OrderNowTask orderNowTask)
	{
		owner = orderNowTask;
	}

	@Override
	public final void run()
	{
		new NotificationThread(owner.context.frame, owner.context.translator.getText("documentFrame.rptSave")).start();
	}
}
