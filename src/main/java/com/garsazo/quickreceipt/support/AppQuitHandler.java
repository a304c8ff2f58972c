package com.garsazo.quickreceipt.support;

import java.awt.desktop.QuitEvent;
import java.awt.desktop.QuitHandler;
import java.awt.desktop.QuitResponse;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.app.MainFrame;

final class AppQuitHandler implements QuitHandler
{
	private final JFrame frame;

	AppQuitHandler(JFrame frame)
	{
		this.frame = frame;
	}

	/**
	 * The frame must be a MainFrame or the cast throws. The platform quit is always cancelled,
	 * which leaves shutdown to quit.
	 */
	public final void handleQuitRequestWith(QuitEvent qe, QuitResponse qr)
	{
		MainFrame frm = (MainFrame)this.frame;
		frm.quit();
		qr.cancelQuit();
	}
}
