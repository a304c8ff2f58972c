/*
 * Opens the change history page that matches the current app language in a browser, and leaves the
 * update decision as declined.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewChangesListener implements ActionListener {

    private UpdateDialog dialog;

    ViewChangesListener(UpdateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {

        String cutHistoryUrl;

        // The comparison ignores case, so EN and en both match. en, zh and gb each have their own
        // page, and any other language falls back to the English page, the same as en.
        if (MainFrame.language.equalsIgnoreCase("en")) {
            cutHistoryUrl = "https://www.vendor.example/eng/quick-receipt-history.php";
        } else if (MainFrame.language.equalsIgnoreCase("zh")) {
            cutHistoryUrl = "https://www.vendor.example/chi/quick-receipt-history.php";
        } else if (MainFrame.language.equalsIgnoreCase("gb")) {
            cutHistoryUrl = "https://www.vendor.example/s_chi/quick-receipt-history.php";
        } else {
            cutHistoryUrl = "https://www.vendor.example/eng/quick-receipt-history.php";
        }

        AppHelpers.openInBrowser(cutHistoryUrl);

        // Viewing the changes counts as not confirming the update, and the dialog stays open.
        dialog.updateConfirmed = false;

    }

}
