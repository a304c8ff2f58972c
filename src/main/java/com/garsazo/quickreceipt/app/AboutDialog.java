/*
 * Builds the modal About box, showing the application icon, a bold title, and a block of version
 * and license text. The text block joins localized message pieces with the version, a date built
 * from the implementation title, the jar file's modification time, a masked license key and the
 * registered owner. The Update button is added only when the launcher reports a valid license. The
 * OK listener closes the dialog and is also bound to Enter on the window and to Escape on the text
 * panel.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.ActionMap;
import javax.swing.BoxLayout;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ProductKey;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public final class AboutDialog extends JDialog {
   /**
    * Localized strings for the dialog, kept from the constructor argument and used for every
    * caption and message piece.
    */
   private Localizer resources;

   public AboutDialog(JFrame parent, Localizer messages) {
      // The dialog is modal, and its title starts empty because it is set only once the localizer
      // is stored below.
      super(parent, "", true);
      
      // Bind the escape key to the dialog's escape action.
      JRootPane root = this.getRootPane();
      final InputMap im = root.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      im.put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      final ActionMap am = root.getActionMap();
      am.put("escape", new AboutEscapeAction(this));

      resources = messages;
      this.setTitle(resources.getString("aboutBox.about"));
      
      JPanel iconPanel = new JPanel();
      iconPanel.add(new JLabel(ImageLoader.loadIcon("images/icon_96x96.png")));
      Container con = this.getContentPane();
      con.add(CustomerDao.wrapComponent(iconPanel), BorderLayout.WEST);
      
      String title = resources.getString("aboutBox.title");
      JTextArea awtTextArea = new JTextArea(title);
      awtTextArea.setFont(new Font(MainFrame.uiFont, Font.BOLD, ReceiptUtils.scaleForDisplay(12)));
      awtTextArea.setEditable(false);
      awtTextArea.setBackground(this.getBackground());
      
      JPanel textPanel = new JPanel();
      textPanel.setLayout(new BoxLayout(textPanel, BoxLayout.Y_AXIS));
      textPanel.add(awtTextArea);

      String registeredOwner = "";
      String licenseKey = "";
      // The jar sits in the APP_PATH directory, except on a Mac, where the Java directory path
      // replaces it.
      File jar = new File(AppPaths.getDirectory("APP_PATH") + "qreceipt.jar");
      if (ReceiptUtils.isMac()) jar = new File(AppPaths.getMacJavaDir(), "qreceipt.jar");
      
      String productKey = AppHelpers.readLicenseProperty("LICENSE_ID");
      String ownerName = AppHelpers.readLicenseProperty("OWNER");
      
      // The key keeps its first 10 characters and masks the rest, so "ABCD-EFGH-IJKL-MNOP" becomes
      // "ABCD-EFGH-XXXX-XXXX". A stored key must have at least 10 characters, or substring throws.
      if (productKey != null) licenseKey = productKey.substring(0, 10) + "XXXX-XXXX";
      if (ownerName != null) registeredOwner = ownerName;
      
      String version = ProductKey.implementationVersion;
      
      // The compiled-date line is built from the implementation title, not from the version.
      String compiledDate = ReceiptUtils.formatCompactDate(ProductKey.implementationTitle);
      
      String aboutText = resources.getString("aboutBox.mesg0");
      aboutText += version;
      // Mac builds show "m" and an architecture suffix right after the version number.
      if (ReceiptUtils.isMac()) {
         aboutText += "m" + ReceiptUtils.getArchSuffix();
      }
      aboutText += resources.getString("aboutBox.mesg1");
      aboutText += compiledDate;
      
      aboutText += resources.getString("aboutBox.mesg5");
      // File.lastModified gives epoch milliseconds, or 0 when the jar is missing.
      aboutText += DateFormat.getDateTimeInstance().format(new Date(jar.lastModified()));
      
      aboutText += resources.getString("aboutBox.mesg2");
      aboutText += licenseKey;
      aboutText += resources.getString("aboutBox.mesg6");
      aboutText += registeredOwner;
      JTextArea text1 = new JTextArea(aboutText);
      text1.setFont(new Font(MainFrame.uiFont, Font.PLAIN, ReceiptUtils.scaleForDisplay(12)));
      text1.setEditable(false);
      text1.setBackground(this.getBackground());
      textPanel.add(text1);
      
      JTextArea text2 = new JTextArea(resources.getString("aboutBox.mesg3"));
      text2.setFont(new Font(MainFrame.uiFont, Font.PLAIN, ReceiptUtils.scaleForDisplay(12)));
      text2.setEditable(false);
      text2.setBackground(this.getBackground());
      textPanel.add(text2);
      
      con.add(CustomerDao.wrapComponent(textPanel), BorderLayout.CENTER);
      
      JButton updateButton = new JButton(resources.getString("menu.update"));
      updateButton.setIcon(ImageLoader.loadIcon("images/up16.png"));
      // The Update button gets a listener that holds both this dialog and the parent frame, but it
      // is placed on screen only in the licensed branch below.
      ActionListener listener2 = new CloseDialogAction2(this, parent);
      updateButton.addActionListener(listener2);
      
      JButton okButton = new JButton(resources.getString("button.ok"));
      okButton.setIcon(ImageLoader.loadIcon("images/ok16.png"));
      // One listener instance serves the OK button, the Enter key and the Escape key on the text
      // panel, so all three close the dialog the same way.
      ActionListener listener = new DisposeOnActionListener(this);
      okButton.addActionListener(listener);
      getRootPane().setDefaultButton(okButton);
      // Enter is registered for the whole focused window, so it fires the OK listener even when
      // the focus is not on the button.
      getRootPane().registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
      if (MainLauncher.licenseValid) {
         con.add(CustomerDao.createButtonPanel(okButton, updateButton), BorderLayout.SOUTH);
      } else {
         con.add(CustomerDao.createButtonPanel(okButton), BorderLayout.SOUTH);
      }
      
      textPanel.registerKeyboardAction(listener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);      
      // The window listener is given the OK button so it can move the focus there.
      this.addWindowListener(new ButtonFocusWindowListener(this, okButton));
      
      // The dialog is packed before it is positioned, so that setLocationRelativeTo centers it
      // using its real size.
      pack();
      setResizable(false);
      setLocationRelativeTo(parent);
   }
}
