/*
 * Makes the last-backup label act like a link. Hovering shows a hand cursor, leaving restores the
 * default cursor, and a click asks the desktop to open the folder that contains the backup file.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

final class OpenFolderMouseListener implements MouseListener
{
    private final File file;

    OpenFolderMouseListener(BackupDialog dialog, File file)
    {
        this.file = file;
    }

    public final void mouseClicked(MouseEvent event)
    {
         // Without desktop support the click does nothing; an IOException from the open call is
         // only printed.
         if( Desktop.isDesktopSupported() )
            {
                try
                {
                    Desktop desktop = Desktop.getDesktop();
                    // Opens the parent folder rather than the zip itself; for example, /b/x.zip
                    // opens /b.
                    desktop.open(file.getParentFile());
                }
                catch (IOException ex)
                {
                    ex.printStackTrace();
                }
            }
    }

    public final void mousePressed(MouseEvent event) {}
    public final void mouseReleased(MouseEvent event) {}

    public final void mouseEntered(MouseEvent event)
    {
        event.getComponent().setCursor(
            Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    public final void mouseExited(MouseEvent event)
    {
        event.getComponent().setCursor(
            Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }
}
