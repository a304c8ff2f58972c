/*
 * Refreshes the main frame's record list for its current folder. It reads the search text, time
 * filter, status and sort index from the controls at click time, with an archive flag fixed when
 * the listener is built.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshAltListener implements ActionListener
{
    private MainFrame frame;
    private final boolean archived;
    RefreshAltListener(final MainFrame frame,final boolean archived)
    {
        super();
        this.frame=frame;
        this.archived=archived;
    }
    public final void actionPerformed(final ActionEvent ev)
    {
        this.frame.refreshRecords(this.frame.currentFolder,this.frame.searchField.getText(),(com.garsazo.quickreceipt.report.FilterOption)this.frame.timeCombo.getSelectedItem(),(com.garsazo.quickreceipt.report.Status)this.frame.statusCombo.getSelectedItem(),this.archived,this.frame.sortCombo.getSelectedIndex());
    }
}
