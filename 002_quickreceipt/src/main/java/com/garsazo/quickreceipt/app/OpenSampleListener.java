/*
 * Turns a label into a link. Clicking opens the file named by the dialog's logFileName inside the
 * APP_PATH directory with the desktop's default application, and hovering shows a hand cursor.
 * Press, release and exit do nothing.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;

import com.garsazo.quickreceipt.report.AppPaths;

final class OpenSampleListener implements MouseListener {

    private ImportInfoDialog dialog;

    OpenSampleListener(ImportInfoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void mouseClicked(MouseEvent event)
    {
        File sampleFile = new File(AppPaths.getPath("APP_PATH"), dialog.logFileName);
        // Does nothing when the file is missing or the platform lacks Desktop support; an open
        // failure is only printed.
        if (sampleFile.exists() && Desktop.isDesktopSupported()) {
            Desktop desktop;
            try {
                desktop = Desktop.getDesktop();
                desktop.open(sampleFile);
            } catch (IOException exc) {
                exc.printStackTrace();
            }
        }
    }

    @Override
    public final void mousePressed(MouseEvent event) {}

    @Override
    public final void mouseReleased(MouseEvent event) {}

    @Override
    public final void mouseEntered(MouseEvent event)
    {
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent event) {}
}
