/*
 * Builds a modal release-notes dialog in its constructor: it refreshes a cached XML history file
 * over HTTPS, parses it into release notes, and turns them into one HTML label above a clickable
 * OK image. Which notes appear depends on a stored user preference: if it is empty, only the
 * newest note with its date is shown; otherwise notes are shown in order until one has an empty
 * date or a date value below the preference. When no note is read, the version line falls back to
 * the application name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Color;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.Security;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

/**
 * Modal dialog listing release-note changes from a cached history file, which is downloaded again
 * each time the dialog opens.
 */
public final class UpdateDialog2 extends JDialog {
    private com.garsazo.quickreceipt.listeners.Messages translator;

    public UpdateDialog2(final JFrame owner, final com.garsazo.quickreceipt.listeners.Messages translator) {
        super(owner, "", true);
        this.translator = translator;
        this.setTitle(this.translator.translate("updateFrame.update"));
        final JPanel mainPanel = new JPanel();
        mainPanel.setBackground(Color.WHITE);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        // Axis 3 is BoxLayout.PAGE_AXIS.
        mainPanel.setLayout(new BoxLayout(mainPanel, 3));
        Preferences prefs;
        String currentVer;
        String s = "";
        String version = "";
        String date = "";
        String changes = "";
        prefs = Preferences.userRoot();
        // Parsed as an integer further down and compared with note dates after their dashes are
        // removed; an empty value selects the newest-note-only view.
        currentVer = prefs.get("U96823829738374849Rel", "");
        try {
            final String fileName = "quick-receipt-history.xml";
            File tmpFile = new File(com.garsazo.quickreceipt.report.AppPaths.getPath("temp"), fileName);
            // The cache file is replaced only after a complete download, so a failed fetch keeps
            // the previous copy.
            {
                // Inserting both at position 1 leaves the JSSE provider first; on later openings
                // insertProviderAt returns -1 for an already installed provider and changes
                // nothing.
                Security.insertProviderAt(new BouncyCastleProvider(), 1);
                Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
                try {
                    // Maps the translator language, ignoring case, as "zh" to "chi", "gb" to
                    // "s_chi" and anything else to "eng"; the result is a path segment of the
                    // download URL.
                    String lang = "eng";
                    if (this.translator.getLanguage().equalsIgnoreCase("zh")) {
                        lang = "chi";
                    }
                    else if (this.translator.getLanguage().equalsIgnoreCase("gb")) {
                        lang = "s_chi";
                    }
                    final URL url = new URL("https://www.vendor.example/" + lang + "/" + fileName);
                    final File partFile = new File(tmpFile.getPath() + ".part");
                    // If the download throws, the move is skipped and the error is only printed;
                    // reading then continues with whatever cache file is present.
                    FileUtils.copyURLToFile(url, partFile);
                    Files.move(partFile.toPath(), tmpFile.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
                catch (IOException ex2) {
                    ex2.printStackTrace();
                }
            }
            // Read and parsed even when the download failed; an IOException from here on is caught
            // below and leaves version empty.
            final String content = com.garsazo.quickreceipt.listeners.FileUtils2.readFile(tmpFile);
            final ArrayList<com.garsazo.quickreceipt.report.ReleaseNote> relNotes = com.garsazo.quickreceipt.report.ReleaseNote.parse(content);
            if (relNotes.size() > 0) {
                // With no stored value only the first note is used, and this is the only case that
                // fills the date line.
                if (currentVer.length() == 0) {
                    final com.garsazo.quickreceipt.report.ReleaseNote relNote = relNotes.get(0);
                    version = String.valueOf(this.translator.translate("updateFrame.currentVersion")) + " " + relNote.getVersion();
                    date = relNote.getDate();
                    for (final String chg : relNote.getChanges()) {
                        changes = String.valueOf(changes) + "<li>" + chg + "</li><br/>";
                    }
                }
                else {
                    // Stops at the first note with an empty date or a date value below currentVer,
                    // so notes must be listed newest first. Example: with currentVer 20200115, a
                    // note whose date becomes 20200301 is shown, and one that becomes 20191210
                    // ends the loop.
                    for (int i = 0; i < relNotes.size(); ++i) {
                        final com.garsazo.quickreceipt.report.ReleaseNote relNote2 = relNotes.get(i);
                        if (i == 0) {
                            // The version heading always comes from the first note, even when its
                            // changes are then skipped.
                            version = String.valueOf(this.translator.translate("updateFrame.currentVersion")) + " " + relNote2.getVersion();
                        }
                        if (relNote2.getDate().length() == 0 || Integer.parseInt(com.garsazo.quickreceipt.listeners.ReceiptUtils.replaceAll2(relNote2.getDate(), "-", "")) < Integer.parseInt(currentVer)) {
                            break;
                        }
                        for (final String chg2 : relNote2.getChanges()) {
                            changes = String.valueOf(changes) + "<li>" + chg2 + "</li><br/>";
                        }
                        // The separator follows the first note's changes whether or not any older
                        // note is shown after it.
                        if (i == 0) {
                            changes = String.valueOf(changes) + "<li>----- Changes of previous updates -----</li><br/>";
                        }
                    }
                }
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
        }
        // Version is still empty here when the file has no notes or an IOException was caught.
        if (version.length() == 0) {
            version = new StringBuilder().append(com.garsazo.quickreceipt.listeners.AppInfo.name).toString();
        }
        s = "<html><body bgcolor='#FFFFFF' width='400' height='300'><font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold;color:#000066'>" + version + "</font><br/><br/><font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold'>" + date + "</font><br/><font style='font-family:arial;font-weight:normal;font-size:11px'><ul>" + changes + "</ul></font></body></html>";
        final JLabel info = new JLabel(s);
        mainPanel.add(info);
        this.getContentPane().add(mainPanel, "Center");
        final JLabel okLabel = new JLabel(com.garsazo.quickreceipt.listeners.IconLoader.loadIcon("images/updateOk.png"));
        okLabel.addMouseListener(new UpdateOkListener(this));
        // Alignment 1 is FlowLayout.CENTER.
        final JPanel okPanel = new JPanel(new FlowLayout(1));
        okPanel.setBackground(Color.WHITE);
        okPanel.add(okLabel);
        this.getContentPane().add(okPanel, "South");
        this.pack();
        this.setResizable(false);
        this.setLocationRelativeTo(owner);
    }
}
