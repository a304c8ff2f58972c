/*
 * Thread that loads records into the main frame away from the caller's thread. The search, filter,
 * status, archive flag and sort settings are fixed when the thread is created.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;

final class LoadRecordsThread extends Thread
{
    private MainFrame frame;
    private final File folder;
    private final String name;
    private final com.garsazo.quickreceipt.report.FilterOption filter;
    private final com.garsazo.quickreceipt.report.Status status;
    private final boolean archived;
    private final String searchText;
    private final String sortOrder;
    private final int sortIndex;
    LoadRecordsThread(final MainFrame frame,final File folder,final String name,final com.garsazo.quickreceipt.report.FilterOption filter,final com.garsazo.quickreceipt.report.Status status,final boolean archived,final String searchText,final String sortOrder,final int sortIndex)
    {
        super();
        this.frame=frame;
        this.folder=folder;
        this.name=name;
        this.filter=filter;
        this.status=status;
        this.archived=archived;
        this.searchText=searchText;
        this.sortOrder=sortOrder;
        this.sortIndex=sortIndex;
    }
    /**
     * loadRecords is called on this thread, not on the event thread, with the values captured at
     * construction rather than whatever the controls show now.
     */
    public final void run()
    {
        this.frame.loadRecords(this.name,this.filter,this.status,this.archived,this.searchText,this.sortOrder,this.sortIndex);
    }
}
