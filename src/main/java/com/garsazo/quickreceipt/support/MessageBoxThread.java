/*
 * Shows a short-lived notice in a borderless, always-on-top window: an info icon beside the
 * message, framed by a gray line and padding. The work happens in run, so callers start the
 * thread. The window stays up for duration milliseconds (two seconds) while this thread sleeps,
 * and is then disposed. Any exception, including an interrupt during the sleep, is printed rather
 * than thrown.
 */
package com.garsazo.quickreceipt.support;

import java.awt.BorderLayout;
import java.awt.Font;

import javax.swing.Box;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;

public final class MessageBoxThread extends Thread
{
	private JWindow dialog = new JWindow();
	private String message;
	private JFrame owner;
	private int duration = 2000;
	private JLabel label;
	private int fontSizeIncrease = 7;

	public MessageBoxThread(JFrame owner, String message)
	{
		this.owner = owner;
		this.message = message;
	}

	public final void run()
	{
		try
		{
			JPanel panel = new JPanel();
			panel.setBorder(
				new CompoundBorder(
					new LineBorder(ReceiptUtils.hexToColor("#BBBBBB")),
					new EmptyBorder(10, 15, 10, 15))
				);

			String text = this.message;
			// Angle brackets are escaped so message text shows literally instead of being read as
			// HTML tags. Newlines become <br/> because an HTML label does not break on them.
			text = text.replaceAll("<", "&lt;");
			text = text.replaceAll(">", "&gt;");
			text = text.replaceAll("\n", "<br/>");

			this.label = new JLabel("<html>" + text + "</html>");
			// Enlarges the label's default font size by seven points.
			this.label.setFont(new Font(this.label.getName(), Font.PLAIN, this.label.getFont().getSize() + fontSizeIncrease));

			panel.add(new JLabel(ImageLoader.loadIcon("images/info32.png")));
			panel.add(Box.createHorizontalStrut(5));
			panel.add(this.label);

			this.dialog.getContentPane().add(panel, BorderLayout.CENTER);
			this.dialog.pack();

			// Without an owner, the window keeps its default position.
			if (this.owner != null)
				this.dialog.setLocationRelativeTo(owner);

			this.dialog.setAlwaysOnTop(true);
			this.dialog.setVisible(true);

			Thread.sleep(this.duration);
			this.dialog.dispose();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
