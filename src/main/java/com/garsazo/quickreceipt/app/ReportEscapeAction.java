/*
 * Escape-key action for a report frame that sends it a window event instead of closing it
 * directly.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.AbstractAction;

final class ReportEscapeAction extends AbstractAction
{
    private BaseReportFrame frame;
    ReportEscapeAction(final BaseReportFrame frame)
    {
        super();
        this.frame=frame;
    }
    public final void actionPerformed(final ActionEvent ev)
    {
        // 201 is WindowEvent.WINDOW_CLOSING, so the frame's window listeners run as for a
        // title-bar close.
        this.frame.dispatchEvent(new WindowEvent(this.frame.owner,201));
    }
}
