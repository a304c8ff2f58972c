/*
 * Platform about handler: each time the about action fires, it opens a new AboutDialog owned by
 * the stored frame and localized with the stored Localizer.
 */
package com.garsazo.quickreceipt.support;

import java.awt.desktop.AboutEvent;
import java.awt.desktop.AboutHandler;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.app.AboutDialog;

final class AppAboutHandler implements AboutHandler
{
	private final JFrame frame;
	private final Localizer localizer;

	AppAboutHandler(JFrame frame, Localizer localizer)
	{
		this.frame = frame;
		this.localizer = localizer;
	}

	public final void handleAbout(AboutEvent ev)
	{
		AboutDialog dlg = new AboutDialog(this.frame, localizer);
		dlg.setVisible(true);
	}
}
