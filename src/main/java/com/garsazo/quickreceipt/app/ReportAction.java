/*
 * Switches the main frame to the report view by setting the static MainFrame.currentView field,
 * then asking the frame to show its reports.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class ReportAction extends AbstractAction {
    private MainFrame frame;

    ReportAction(MainFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        // currentView is set to "REPORT" before showReports is called.
        MainFrame.currentView = "REPORT";
        this.frame.showReports();
    }
}
