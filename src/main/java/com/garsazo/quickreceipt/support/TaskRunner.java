/*
 * Worker body for BackgroundTask: it runs doInBackground, clears the stored thread even if that
 * throws, and posts onDone only after a normal return.
 */
package com.garsazo.quickreceipt.support;

import javax.swing.SwingUtilities;

final class TaskRunner implements Runnable
{
  private BackgroundTask parent;
  private final Runnable onDone;

  TaskRunner(BackgroundTask parent, Runnable onDone)
  {
    this.parent = parent;
    this.onDone = onDone;
  }

  public final void run()
  {
    try {
      this.parent.doInBackground();
    } finally {
      this.parent.thread.clearThread();
    }
    
    SwingUtilities.invokeLater(this.onDone);
  }
}
