/*
 * Action listener that opens one of three help URLs in the browser, chosen by MainFrame.language
 * at click time rather than at construction. Codes compare case-insensitively: zh selects url1, gb
 * selects url2, any other value url3.
 */
package com.garsazo.quickreceipt.support;

import com.garsazo.quickreceipt.app.AppHelpers;
import com.garsazo.quickreceipt.app.MainFrame;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpActionListener implements ActionListener {

	private final String url1;
	private final String url2;
	private final String url3;

	HelpActionListener(String url1, String url2, String url3) {
		this.url1 = url1;
		this.url2 = url2;
		this.url3 = url3;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		if (MainFrame.language.equalsIgnoreCase("zh")) {
			AppHelpers.openInBrowser(this.url1);
		} else if (MainFrame.language.equalsIgnoreCase("gb")) {
			AppHelpers.openInBrowser(this.url2);
		} else {
			AppHelpers.openInBrowser(this.url3);
		}
	}

}
