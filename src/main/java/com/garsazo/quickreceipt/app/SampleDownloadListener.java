/*
 * On click, opens the sample customer import sheet, preferring a copy in the "sample" directory
 * and otherwise downloading one into the "temp" directory. A failed download removes any partial
 * file and shows an error message. The file is opened in the desktop's default application when it
 * exists.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.Security;

import javax.swing.JOptionPane;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

import com.garsazo.quickreceipt.model.AppPaths;

final class SampleDownloadListener implements MouseListener {

	SampleDownloadListener(ImportDialog d){	}
	
	@Override
	public final void mouseClicked(MouseEvent e) {
		// Both providers go in at position 1, so the JSSE provider ends up first and the other
		// second; insertProviderAt adds nothing once a provider is already installed, so repeated
		// clicks add no duplicates.
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
		File f = new File(AppPaths.getDirectory("sample"), "importCustomer-v3.xls");
		if (!f.exists()) {
			try {				
				// The download goes to the temp directory and repeats on every click, because only
				// the sample directory is checked.
				f = new File(AppPaths.getDirectory("temp"), "importCustomer-v3.xls");
				URL url = new URL("https://www.receipt-software.example/quick-receipt/sample/importCustomer-v3.xls");
				FileUtils.copyURLToFile(url, f);
			} catch (IOException e1) {
				e1.printStackTrace();
				FileUtils.deleteQuietly(f);
				JOptionPane.showMessageDialog(e.getComponent(), "The sample file could not be downloaded.",
						"Download failed", JOptionPane.ERROR_MESSAGE);
			} 
		}
		// If the download failed, nothing is opened.
		if (f.exists() && Desktop.isDesktopSupported()) {
            try {
				Desktop.getDesktop().open(f);
			} catch (IOException e1) {
				e1.printStackTrace();
			}
		}
	}
	
	@Override
	public final void mousePressed(MouseEvent e) {
		
	}
	
	@Override
	public final void mouseReleased(MouseEvent e) {
		
	}
	
	@Override
	public final void mouseEntered(MouseEvent e){
        e.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));  
	}
	
	@Override
	public final void mouseExited(MouseEvent e) {
		
	}
}
