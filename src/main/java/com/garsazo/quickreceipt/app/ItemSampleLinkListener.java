/*
 * Acts as a link in an import dialog: on click it opens a sample spreadsheet with the desktop's
 * default application, downloading it over HTTPS into the temp directory when the sample directory
 * has no copy. Hovering shows a hand cursor; press, release and exit do nothing, and the dialog
 * passed to the constructor is not kept.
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

final class ItemSampleLinkListener implements MouseListener {
    ItemSampleLinkListener(ImportDialog2 dlg) {
    }

    @Override
    public final void mouseClicked(MouseEvent event)
    {
        // register the Bouncy Castle providers before the https download
        Security.insertProviderAt(new BouncyCastleProvider(), 1);
        // insertProviderAt returns -1 and changes nothing when a provider of that name is already
        // installed, so repeated clicks do not stack copies; the JSSE provider ends up first,
        // ahead of the other.
        Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);

        File sample = new File(AppPaths.getDirectory("sample"), "importItem.xls");
        if (!sample.exists()) {
            try {
                // The sample path is switched to the temp copy before the download, so the checks
                // below look there; any copy already in temp is downloaded again on each click.
                sample = new File(AppPaths.getDirectory("temp"), "importItem.xls");
                URL url = new URL("https://www.vendor.example/app/sample/importItem.xls");
                FileUtils.copyURLToFile(url, sample);
            } catch (IOException exc) {
                exc.printStackTrace();
                // A partly written file is deleted, so the exists check below skips opening it.
                FileUtils.deleteQuietly(sample);
                JOptionPane.showMessageDialog(event.getComponent(), "The sample file could not be downloaded.",
                        "Download failed", JOptionPane.ERROR_MESSAGE);
            }
        }

        // If the download failed, nothing is opened.
        if (sample.exists() && Desktop.isDesktopSupported()) {
            Desktop desktop;
            try {
                desktop = Desktop.getDesktop();
                desktop.open(sample);
            } catch (IOException exc) {
                // A failure to open is only printed; the user gets no message.
                exc.printStackTrace();
            }
        }
    }

    @Override
    public final void mousePressed(MouseEvent event) {}

    @Override
    public final void mouseReleased(MouseEvent event) {}

    @Override
    public final void mouseEntered(MouseEvent event)
    {
        // Signals a clickable link while the pointer is over the component.
        event.getComponent().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
    }

    @Override
    public final void mouseExited(MouseEvent event) {}
}
