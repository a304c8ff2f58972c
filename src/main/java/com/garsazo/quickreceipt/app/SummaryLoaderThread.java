package com.garsazo.quickreceipt.app;

import java.awt.Cursor;

import javax.swing.JPanel;

import com.garsazo.quickreceipt.model.Dashboard;
import com.garsazo.quickreceipt.model.Receipt;

/**
 * Builds the dashboard off the event thread, then replaces the contents of dashboardPanel with its
 * two panels.
 */
final class SummaryLoaderThread extends Thread {
    private MainFrame frame;
    private final Receipt account;
    private final String accountName;
    private final long numberOfDays;
    private final JPanel dashboardPanel;
    private final String currency;

    SummaryLoaderThread(MainFrame frame, Receipt account, String accountName, long numberOfDays, JPanel dashboardPanel, String currency) {
        super();
        this.frame = frame;
        this.account = account;
        this.accountName = accountName;
        this.numberOfDays = numberOfDays;
        this.dashboardPanel = dashboardPanel;
        this.currency = currency;
    }

    @Override
    public final void run() {
        // 3 is WAIT_CURSOR. It goes back to 0, DEFAULT_CURSOR, only if the run reaches its last
        // line.
        this.frame.setCursor(Cursor.getPredefinedCursor(3));
        final Dashboard dashboard = new Dashboard(this.frame, this.frame.messages, this.account.getFileName(), this.accountName, this.numberOfDays);
        // Data loads before removeAll, so the old panels stay visible during the load.
        dashboard.loadData();
        this.dashboardPanel.removeAll();
        // The "inv" panel is added first and "rec" second, which sets their order in the panel.
        this.dashboardPanel.add(dashboard.createPanel("inv", this.currency));
        this.dashboardPanel.add(dashboard.createPanel("rec", this.currency));
        // After removeAll and add, validate lays out the new children before the repaint.
        this.frame.validate();
        this.frame.repaint();
        this.frame.setCursor(Cursor.getPredefinedCursor(0));
    }
}
