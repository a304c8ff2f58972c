/*
 * In the background, finds the account folder after the current one in accountIds, wrapping to the
 * first, and refreshes the receipt cache with that folder's visible files.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.util.ArrayList;

import javax.swing.SwingWorker;

import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.FileUtil;

final class NextFileWorker extends SwingWorker {
    private MainFrame frame;

    NextFileWorker(MainFrame frame) {
        super();
        this.frame = frame;
    }

    @Override
    protected final void done() {
    }

    @Override
    protected final Object doInBackground() {
        String name;
        int index = 0;
        for (int i = 0; i < this.frame.accountIds.size(); i++) {
            // Matches the current folder name ignoring case. If nothing matches, index stays 0, so
            // the entry at index 1 is used, or index 0 if there is only one.
            if ((name = (String) this.frame.accountIds.get(i)).equalsIgnoreCase(this.frame.currentFolder.getName())) {
                index = i;
                break;
            }
        }
        final int newIndex = index + 1;
        // Wraps past the end. For example, with 3 ids and the current one at 2, 3 is not below 3,
        // so index becomes 0.
        index = ((newIndex < this.frame.accountIds.size()) ? newIndex : 0);
        final String nextFileName = (String) this.frame.accountIds.get(index);
        // The next folder is a sibling of the current folder, named by the id.
        final File nextFolder = new File(this.frame.currentFolder.getParentFile(), nextFileName);
        final ArrayList files = new ArrayList();
        FileUtil.collectVisibleFiles(nextFolder, files);
        ReceiptCache.refresh(nextFolder, files);
        return null;
    }
}
