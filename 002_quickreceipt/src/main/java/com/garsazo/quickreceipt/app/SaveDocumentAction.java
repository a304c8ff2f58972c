/*
 * Starts a NotificationThread over the frame with the translated document-saved text; OrderNowTask
 * queues this after a successful document save.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.listeners.NotificationThread;

final class SaveDocumentAction implements Runnable
{

	private OrderNowTask owner;

	SaveDocumentAction(OrderNowTask orderNowTask)
	{
		owner = orderNowTask;
	}

	@Override
	public final void run()
	{
		new NotificationThread(owner.context.frame, owner.context.translator.getText("documentFrame.docSave")).start();
	}
}
