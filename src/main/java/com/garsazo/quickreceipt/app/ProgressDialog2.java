package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Non-modal "please wait" box with a message and a progress bar run by a ProgressTask up to the
 * given maximum. buildAndShow returns at once; the box closes itself when the bar is full.
 */
final class ProgressDialog2 extends JDialog {
	private final JFrame owner;
	private final String message;
	private final ProgressModel state = new ProgressModel();

	ProgressDialog2(JFrame owner, String title, String message, int maxProgress) {
		super(owner, title, false);
		this.owner = owner;
		this.message = message;
		state.maxProgress = maxProgress;
	}

	final void buildAndShow() {
		JLabel label = new JLabel(message);
		label.setBorder(new EmptyBorder(10, 15, 10, 15));
		getContentPane().add(label, BorderLayout.CENTER);
		final JProgressBar bar = new JProgressBar(0, state.maxProgress);
		getContentPane().add(bar, BorderLayout.SOUTH);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		pack();
		setResizable(false);
		setLocationRelativeTo(owner);

		final Timer timer = new Timer(500, null);
		timer.addActionListener(e -> {
			bar.setValue(state.getProgress());
			if (state.isDone()) {
				timer.stop();
				dispose();
			}
		});
		new ProgressTask(state).start();
		timer.start();
		setVisible(true);
		// The request that follows runs on this thread, so paint the box now.
		getRootPane().paintImmediately(getRootPane().getBounds());
	}
}
