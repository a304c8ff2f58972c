/*
 * Holds a task's thread; it is synchronized so that start sees the clear made by the worker
 * thread.
 */
package com.garsazo.quickreceipt.support;

final class ThreadHolder
{
  private Thread thread;

  final synchronized Thread getThread()
  {
    return this.thread;
  }

  final synchronized void clearThread()
  {
    this.thread = null;
  }

  ThreadHolder(Thread t)
  {
    this.thread = t;
  }
}
