/*
 * Opens one of three help links in the browser, chosen by the application's current language when
 * the button is clicked.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpLinkListener implements ActionListener {

    private final String zhLink;
    private final String gbLink;
    private final String defaultLink;

    HelpLinkListener(String zhLink, String gbLink, String defaultLink) {
        this.zhLink = zhLink;
        this.gbLink = gbLink;
        this.defaultLink = defaultLink;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // The match ignores case, so "ZH" also selects the zh link. Any language other than zh or
        // gb falls back to the default link.
        if (MainFrame.language.equalsIgnoreCase("zh")) {
            AppHelpers.openInBrowser(zhLink);
        } else if (MainFrame.language.equalsIgnoreCase("gb")) {
            AppHelpers.openInBrowser(gbLink);
        } else {
            AppHelpers.openInBrowser(defaultLink);
        }
    }
}
