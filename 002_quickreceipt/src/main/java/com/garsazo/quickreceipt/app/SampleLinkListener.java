/*
 * Mouse listener for a sample-file link. A click opens the sample customer sheet with the
 * desktop's default program, downloading it into the temp folder first when the sample folder
 * lacks it, and hovering shows a hand cursor.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.Security;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

import com.garsazo.quickreceipt.report.AppPaths;

final class SampleLinkListener implements MouseListener {

	SampleLinkListener(ImportDialog dialog) {}

	public final void mouseClicked(MouseEvent ev) {
		// Both Bouncy Castle providers go to position 1, ahead of the built-in ones, before any
		// download; on later clicks insertProviderAt returns -1 because they are already
		// installed.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
		File file = new File(AppPaths.getFolder("sample"), "importCustomer-v2.xls");
		// download the sample into the temp folder when it is not installed locally
		if(!file.exists()) {
			try {
				file = new File(AppPaths.getFolder("temp"), "importCustomer-v2.xls");
				URL url = new URL("https://www.vendor-site.example/app/sample/importCustomer-v2.xls");
				FileUtils.copyURLToFile(url, file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		// Also reached after a failed download, which leaves the file missing, so nothing opens.
		if(file.exists() && Desktop.isDesktopSupported()) {
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public final void mouseEntered(MouseEvent ev) {
		Component comp = ev.getComponent();
		comp.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
	}

	public final void mouseExited(MouseEvent ev) {}

	public final void mousePressed(MouseEvent ev) {}

	public final void mouseReleased(MouseEvent ev) {}

}
