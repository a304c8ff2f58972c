/*
 * Sends one analytics event with fixed labels each time it runs; the owner argument is not used.
 */
package com.garsazo.quickreceipt.app;

final class TrackMenuBarClickTask implements Runnable {   
  TrackMenuBarClickTask(MainWindowRef owner){}  
  @Override
  public final void run() { 
    Analytics.track("software","menubar","inhouse");
  }
}
