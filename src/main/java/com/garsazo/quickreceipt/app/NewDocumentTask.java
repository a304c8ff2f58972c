package com.garsazo.quickreceipt.app;

/**
 * This class triggers the process for creating new document.
 * 
 */
final class NewDocumentTask implements Runnable {
  private CommandListener owner;
  /**
   * The text after "NEWDOC_" in the command, passed unchanged.
   */
  private final String docId;

  /**
   * Constructor.
   */
  NewDocumentTask(CommandListener owner, String docId) {
    this.owner = owner;
    this.docId = docId;
  }

  @Override
  public final void run() {
    owner.mainFrame.createNewDocument(docId);
  }
}
