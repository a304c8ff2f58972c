/*
 * Modal, undecorated progress bar for a timestamp-read batch. showAndRun starts a 500 ms timer
 * ticking LongFileTickListener, then a LongFileTaskWorker on a new LongFileTaskState; the listener
 * copies progress into the bar and, once done, disposes the dialog and passes the files to
 * MainFrame.openFiles.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.Timer;

public final
class LongFileProgressDialog
extends JDialog {
	/**
	 * @param owner Parent frame.
	 * @param files Files to process.
	 * @param timestamp Value passed to the file reader.
	 */
	public LongFileProgressDialog(
		final JFrame	owner,
		final File[]	files, 
		final long	    timestamp) {

		super(owner, true);
		this.files     = files;
		this.timestamp = timestamp;
		this.owner = owner;
	}

	public final void showAndRun() {
		this.timer = new Timer(500, new LongFileTickListener(this));

	    this.progressBar = new JProgressBar(0, 1000);
	    this.progressBar.setValue(0);
	    this.progressBar.setStringPainted(true);
	    this.progressBar.setForeground(Color.green);
	    this.progressBar.setBackground(Color.black);	 
	    this.progressBar.setStringPainted(true);

		this.getContentPane().add(this.progressBar, BorderLayout.CENTER);


		// The user cannot close it; the tick listener disposes it when the task is done.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.setUndecorated(true);
		this.pack();
		this.setResizable(false);
		this.setLocation(((this.owner.getToolkit().getScreenSize().width / 2) - (this.owner.getWidth() / 2)), 
		                 ((this.owner.getToolkit().getScreenSize().height / 2) - (this.owner.getHeight() / 2)));
		this.setLocationRelativeTo(this.owner);

		this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));		
		// The timer starts before the blocking modal setVisible call, so ticks keep arriving while
		// the dialog is shown.
		this.timer.start();

		this.task = new LongFileTaskState(this.owner, this.files, this.timestamp);
		this.progressBar.setMaximum(this.task.getTotal());
		final LongFileTaskWorker worker = new LongFileTaskWorker(this.task);
		worker.execute();

		//Only show progress bar if there is more than 5 files to process
		if (this.files.length > 5) {						
			// With five or fewer files the dialog is never shown, yet the timer and worker still
			// run and the tick listener still opens the files.
			this.setVisible(true);
		}
	}
		
	JProgressBar         progressBar;
	Timer                timer;
	LongFileTaskState    task;
	JFrame 		         owner;
	File[]		         files;
	private long         timestamp;
}
