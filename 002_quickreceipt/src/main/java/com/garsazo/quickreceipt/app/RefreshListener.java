/*
 * On each action, reloads the main frame's records in its current folder. It uses whatever search
 * text, time filter, status and sort position the controls show at that moment, plus the archive
 * flag given at construction.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RefreshListener implements ActionListener
{
    private MainFrame frame;
    private final boolean archived;
    RefreshListener(final MainFrame frame,final boolean archived)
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
