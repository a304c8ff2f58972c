/*
 * Makes the last-backup label of RegularBackupDialog behave like a link. Hovering shows a hand
 * cursor, and a click opens the folder that holds the backup file in the desktop's file manager.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

final class FolderLinkListener
  implements MouseListener
{

  private final File folder;

  FolderLinkListener(RegularBackupDialog dialog, File file)
  {
    this.folder = file;
  }

  public final void mouseClicked(MouseEvent event) {
    // Where Desktop is not supported, a click does nothing. An IOException from opening the folder
    // is only printed.
    if (Desktop.isDesktopSupported()) {
      try {
        Desktop desktop = Desktop.getDesktop();
        desktop.open(this.folder.getParentFile());
      } catch (IOException ioException) {
        ioException.printStackTrace();
      }
    }
  }

  public final void mousePressed(MouseEvent event)
  {
  }

  public final void mouseReleased(MouseEvent event) {
  }

  public final void mouseEntered(MouseEvent event) {
    Component component = event.getComponent();
    // Cursor 12 is the hand cursor; mouseExited restores 0, the default cursor.
    component.setCursor(Cursor.getPredefinedCursor(12));
  }

  public final void mouseExited(MouseEvent event) {
    Component component = event.getComponent();
    component.setCursor(Cursor.getPredefinedCursor(0));
  }
}
