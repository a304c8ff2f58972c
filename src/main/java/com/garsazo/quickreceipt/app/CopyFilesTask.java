/*
 * Marks the files currently selected in the main frame as the pending set for a later paste, and
 * tells the user with a one-file or several-files message. With nothing selected, it asks the user
 * to highlight files first. Messages are shown on a separate MessageBoxThread.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.support.MessageBoxThread;

/**
 * This class triggers the process for copying files.
 * 
 *
 * 
 */
final class CopyFilesTask implements Runnable {
  private CommandListener owner;

  /**
   * Constructor.
   */
  CopyFilesTask(CommandListener owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    // Both a null selection and an empty array fall through to the prompt in the else branch.
    if (owner.mainFrame.selectedFiles != null && owner.mainFrame.selectedFiles.length > 0) {
      // This stores the array reference, not a copy, so the paste task later reads this same array
      // from pendingFiles.
      owner.mainFrame.pendingFiles = owner.mainFrame.selectedFiles;

      String msg = owner.mainFrame.messages.getString(
          "ccFrame.fileIsCopied");

      // The singular message is the default and is swapped for the plural one when more than one
      // file is pending.
      if (owner.mainFrame.pendingFiles.length > 1) {
        msg = owner.mainFrame.messages.getString(
            "ccFrame.filesAreCopied");
      }

      new MessageBoxThread(owner.mainFrame, msg).start();
    } else {
      new MessageBoxThread(owner.mainFrame, owner.mainFrame.messages.getString("ccFrame.clickHighlighted" // $NON-NLS-1$
      )).start();
    }
  }
}
