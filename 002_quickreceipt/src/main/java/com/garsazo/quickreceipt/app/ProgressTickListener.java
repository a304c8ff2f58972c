/*
 * Timer tick handler for StringFileProgressDialog: every 500 ms it copies task progress into the
 * bar, and once the task is done it stops the timer, restores the cursor, disposes the dialog and
 * opens the files in MainFrame.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final
class ProgressTickListener
implements ActionListener {
	ProgressTickListener(final StringFileProgressDialog progress) {
		this.progress = progress;
	}

	public final void actionPerformed(final ActionEvent evt) {
		this.progress.progressBar.setValue(this.progress.task.getProgress());
		if (this.progress.task.isDone()) {			
			this.progress.timer.stop();
			this.progress.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
			this.progress.dispose();
			((MainFrame)this.progress.owner).openFiles(this.progress.files);			
		}
	}

	private StringFileProgressDialog progress;
}
