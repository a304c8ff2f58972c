/*
 * Loads an account's dashboard data on a background thread. It then swaps two new panels, built
 * with "inv" and "rec" and the given currency, into the dashboard panel on the event thread.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.garsazo.quickreceipt.model.Dashboard;
import com.garsazo.quickreceipt.model.Receipt;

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
        // Cursor and panel changes are queued onto the event thread, and the cursor goes back to
        // DEFAULT_CURSOR even when the load throws.
        SwingUtilities.invokeLater(() -> this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)));
        try {
            // Data loading and panel building happen on this thread, away from the event thread.
            // If either throws, the dashboard panel keeps its old contents and the exception
            // leaves run after the finally block.
            final Dashboard dashboard = new Dashboard(this.frame, this.frame.messages, this.account.getFileName(), this.accountName, this.numberOfDays);
            dashboard.loadData();
            final JPanel invPanel = dashboard.createPanel("inv", this.currency);
            final JPanel recPanel = dashboard.createPanel("rec", this.currency);
            SwingUtilities.invokeLater(() -> {
                // Old panels are removed first so repeated loads replace the two panels instead of
                // stacking more.
                this.dashboardPanel.removeAll();
                this.dashboardPanel.add(invPanel);
                this.dashboardPanel.add(recPanel);
                this.frame.validate();
                this.frame.repaint();
            });
        } finally {
            SwingUtilities.invokeLater(() -> this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR)));
        }
    }
}
