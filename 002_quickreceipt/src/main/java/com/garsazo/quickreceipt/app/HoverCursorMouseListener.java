/*
 * Makes a component act like a link to the settings. The main frame shows a hand cursor while the
 * mouse is over it and the default cursor after it leaves, and a click opens the settings dialog.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class HoverCursorMouseListener extends MouseAdapter
{
    private MainFrame frame;
    HoverCursorMouseListener(final MainFrame frame)
    {
        super();
        this.frame=frame;
    }
    public final void mouseEntered(final MouseEvent event)
    {
        this.frame.setCursor(Cursor.getPredefinedCursor(12));
    }
    public final void mouseExited(final MouseEvent event)
    {
        this.frame.setCursor(Cursor.getPredefinedCursor(0));
    }
    public final void mouseClicked(final MouseEvent event)
    {
        final SettingsDialog dialog=new SettingsDialog(this.frame,this.frame.messages);
        dialog.open();
    }
}
