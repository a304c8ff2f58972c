/*
 * Shows a modal dialog listing release notes, read from a version-history file kept in the temp
 * directory. The file is downloaded for the current language only when it is not already there.
 * With no stored last-launch value, only the first entry is shown. Otherwise entries are listed
 * until one is undated or dated before that value. Any failure still leaves a dialog with a
 * fallback title and an OK button that disposes it.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.security.Security;
import java.util.ArrayList;
import java.util.prefs.Preferences;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.commons.io.FileUtils;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.VersionInfo;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class UpdateDialog2 extends JDialog {
	private Localizer bundle;
	public UpdateDialog2(JFrame frame, Localizer bundle) {
		// The third argument makes the dialog modal.
		super(frame, "", true);
		this.bundle = bundle;
	    setTitle(this.bundle.getString("updateFrame.update"));
	    JPanel panel = new JPanel();
	    panel.setLayout(new BoxLayout(panel, BoxLayout.PAGE_AXIS));
	    String updateList = "";
	    String newVersion2 = "";
	    String dateText = "";
	    Preferences preferences = Preferences.userRoot();
	    String lastLaunch = preferences.get("U96823829738374849Rel", "");
	    
	    try {
	      String s = "quick-receipt-history.xml";
	      File file = new File(AppPaths.getDirectory("temp"), s);
	      // The download happens only when no copy exists, so a stale file is reused until it is
	      // removed.
	      if (!file.exists()) {
	        Security.insertProviderAt(new BouncyCastleProvider(), 1);
	        Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
	        try {
	          String path = "eng";
	          // The language picks a remote folder: zh gives chi, gb gives s_chi, and anything
	          // else gives eng.
	          if (MainFrame.language.equalsIgnoreCase("zh"))
	            path = "chi";
	          else if (MainFrame.language.equalsIgnoreCase("gb"))
	            path = "s_chi";
	          URL url = new URL("https://www.updates.example/"
	              + path + "/" + s);

	          FileUtils.copyURLToFile(
	              url, file);
	        } catch (IOException e) {
	          e.printStackTrace();
	        }
	      }

	      ArrayList<VersionInfo> content = VersionInfo.parse(
	          FileUtil.readText(file));
	      if (content.size() > 0) {
	        // With no stored last-launch value, only the first entry's version, date and notes are
	        // shown.
	        if (lastLaunch.length() == 0) {
	          VersionInfo information = content.get(0);
	          newVersion2 = this.bundle.getString("updateFrame.currentVersion") + " " + information.getNumber();
	          dateText = information.getDate();
	          for (Object str : information.getUpdates()) {
	            updateList = updateList + "<li>" + (String) str + "</li><br/>";
	          }
	        } else {
	          for (int i = 0; i < content.size(); i++) {
	            VersionInfo information = content.get(i);
	            if (i == 0) {
	              newVersion2 = this.bundle.getString("updateFrame.currentVersion") + " " + information.getNumber();
	            }
	            // Dashes are removed and the date is compared as an integer. For example, a
	            // yyyy-mm-dd date becomes yyyymmdd. Listing stops at the first undated entry or
	            // the first one older than the last launch.
	            if ((information.getDate().length() == 0)
	                || (Integer.parseInt(ReceiptUtils
	                    .replaceAll(information.getDate(), "-", "")) < 
	                    Integer.parseInt(lastLaunch))) {
	              break;
	            }
	            for (Object str : information.getUpdates()) {
	              updateList = updateList + "<li>" + (String) str + "</li><br/>";
	            }
	            // After the first entry's notes, a separator item marks where the older notes
	            // begin.
	            if (i == 0) {
	              updateList = updateList + "<li>----- Changes of previous updates -----</li><br/>";
	            }
	          }
	        }
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	    // If no version line was built, the product title is shown instead.
	    if (newVersion2.length() == 0) {
	      newVersion2 = ProductKey.implementationTitle;
	    }
	    // The JLabel renders this HTML: a version line, the date, and the notes as a list.
	    String html = "<html><body bgcolor='#FFFFFF' width='400' height='300'><font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold;color:#000066'>" + 
	      newVersion2 + 
	      "</font><br/><br/><font style='font-family:arial;font-weight:normal;font-size:14px;font-weight:bold'>" + 
	      dateText + 
	      "</font><br/>" + 
	      "<font style='font-family:arial;font-weight:normal;font-size:11px'>" + 
	      "<ul>" + 
	      updateList + 
	      "</ul>" + 
	      "</font>" + 
	      "</body></html>";

	    panel.add(new JLabel(html));

	    getContentPane().add(panel, "Center");

	    JButton okButton = new JButton(this.bundle.getString("button.ok"));
	    okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
	    // The OK button disposes the dialog through a DisposeListener.
	    okButton.addActionListener(new DisposeListener(this));

	    getContentPane().add(
	    		CustomerDao.createButtonPanel(okButton), "South");

	    // pack sizes the dialog to the label before resizing is disabled and the dialog is centred
	    // on its parent frame.
	    pack();
	    setResizable(false);
	    setLocationRelativeTo(frame);
	  }
	}
