/*
 * Base class for work that runs once on a new thread. The constructor builds the thread, start
 * launches it, and once the run ends a later start does nothing.
 */
package com.garsazo.quickreceipt.support;

public abstract class BackgroundTask
{
  ThreadHolder thread;

  public abstract Object doInBackground();

  public BackgroundTask()
  {
    Runnable emptyInvoke = new EmptyRunnable(this);
    Runnable taskRunner = new TaskRunner(this, emptyInvoke);
    
    Thread t = new Thread(taskRunner);
    this.thread = new ThreadHolder(t);
  }

  public final void start()
  {
    Thread t = this.thread.getThread();
    if (t != null)
    {
      t.start();
    }
  }
}
