/*
 * Builds a modal dialog that edits one account's folder color, folder name, document types,
 * archive visibility and password, then stores it. buildAndShow lays out the controls from the
 * current values of account and attaches listener objects that each hold a reference to this
 * dialog. The save and cancel listeners are created in the constructor, so buildAndShow must run
 * after construction. save checks the name and then inserts a new account (row id -1) after
 * creating a folder for it on disk, or updates an existing one. saved is set only when save
 * succeeds, so callers read isSaved and getAccount after the dialog closes.
 */
package com.garsazo.quickreceipt.app;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.sql.Connection;

import javax.swing.ActionMap;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.WrapLayout;

final class AccountDialog
   extends JDialog
{
   /**
    * Created in the constructor and attached to the Save button in buildAndShow.
    */
   private ActionListener saveListener;
   private ActionListener cancelListener;
   /**
    * Becomes true only when save reaches its end without an exception; read through isSaved.
    */
   boolean saved;
   JFrame parentFrame;
   /**
    * The account being edited. A row id of -1 marks one that has not been stored yet.
    */
   Receipt account;
   Localizer messages;

   /**
    * Builds every control from account's current values, then calls setVisible; because the dialog
    * is modal, that call blocks until the dialog is disposed.
    */
   public final void buildAndShow()
   {
      setTitle(messages.getString("accountFrame.account"));

      final JPanel topPanel;
      (topPanel = new JPanel()).setLayout(new BoxLayout(topPanel, BoxLayout.PAGE_AXIS));

      JPanel panel;
      (panel = new JPanel(new WrapLayout())).add(new JLabel(messages.getString("accountFrame.folderIcon") + " : "));

      final JPanel iconPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));

      JToggleButton yellowButton;
      (yellowButton = new JToggleButton(ImageLoader.loadIcon("images/folder32-yellow.png"))).addActionListener(new ColorActionListener(this));
      JToggleButton blueButton;
      (blueButton = new JToggleButton(ImageLoader.loadIcon("images/folder32-blue.png"))).addActionListener(new BlueThemeListener(this));

      final JToggleButton grayButton;
      (grayButton = new JToggleButton(ImageLoader.loadIcon("images/folder32-gray.png"))).addActionListener(new GrayThemeAction(this));
      final JToggleButton redButton;
      (redButton = new JToggleButton(ImageLoader.loadIcon("images/folder32-red.png"))).addActionListener(new RedStyleListener(this));
      final JToggleButton greenButton;
      (greenButton = new JToggleButton(ImageLoader.loadIcon("images/folder32-green.png"))).addActionListener(new GreenHighlightListener(this));

      // The color is compared, ignoring case, against the five suffixes. Any other value leaves
      // all five buttons unselected.
      if (account.getColor().equalsIgnoreCase("-yellow")) {
         yellowButton.setSelected(true);
      } else if (account.getColor().equalsIgnoreCase("-blue")) {
         blueButton.setSelected(true);
      } else if (account.getColor().equalsIgnoreCase("-gray")) {
         grayButton.setSelected(true);
      } else if (account.getColor().equalsIgnoreCase("-red")) {
         redButton.setSelected(true);
      } else if (account.getColor().equalsIgnoreCase("-green")) {
         greenButton.setSelected(true);
      }

      // Each toggle gets the same size, no focus and a 5-pixel side margin, so the icons sit
      // evenly in the row.
      yellowButton.setSize(32, 32);
      yellowButton.setFocusable(false);
      yellowButton.setMargin(new Insets(0, 5, 0, 5));
      blueButton.setSize(32, 32);
      blueButton.setFocusable(false);
      blueButton.setMargin(new Insets(0, 5, 0, 5));
      grayButton.setSize(32, 32);
      grayButton.setFocusable(false);
      grayButton.setMargin(new Insets(0, 5, 0, 5));
      redButton.setSize(32, 32);
      redButton.setFocusable(false);
      redButton.setMargin(new Insets(0, 5, 0, 5));
      greenButton.setSize(32, 32);
      greenButton.setFocusable(false);
      greenButton.setMargin(new Insets(0, 5, 0, 5));

      // The group makes the five toggles exclusive, so selecting one color clears the others.
      final ButtonGroup colorGroup;
      (colorGroup = new ButtonGroup()).add(yellowButton);
      colorGroup.add(blueButton);
      colorGroup.add(grayButton);
      colorGroup.add(redButton);
      colorGroup.add(greenButton);

      // The display order (yellow, blue, green, red, gray) differs from the order of creation; the
      // group does not depend on layout order.
      iconPanel.add(yellowButton);
      iconPanel.add(blueButton);
      iconPanel.add(greenButton);
      iconPanel.add(redButton);
      iconPanel.add(grayButton);
      panel.add(iconPanel);

      panel.add(new JLabel(messages.getString("accountFrame.folderName") + " : "));

      final JTextField nameField;
      (nameField = new JTextField(20)).setText(account.getName());
      // Every edit to the text fires TextFieldSyncListener, which receives the field itself.
      nameField.getDocument().addDocumentListener(new TextFieldSyncListener(this, nameField));
      panel.add(nameField);

      panel.add(new JLabel(messages.getString("accountFrame.documentType") + " : "));

      final String[] docTypes = NumberSequence.DOC_TYPES;
      // Only the first three entries of NumberSequence.DOC_TYPES are used, so that array must hold
      // at least three.
      final JCheckBox[] checkBoxes = new JCheckBox[3];
      for (int i = 0; i < 3; ++i) {
         final NumberSequence forType = NumberSequence.forType(NumberSequence.DOC_TYPES[i]);

         checkBoxes[i] = new JCheckBox(forType.getRename());
         // Each box's listener gets the whole box array, its own index and its sequence, so one
         // listener can look at the other boxes.
         checkBoxes[i].addItemListener(new SettingToggleListener(this, checkBoxes, i, forType));
      }

      final JRadioButton allTypesRadio = new JRadioButton(messages.getString("accountFrame.documentTypeAll"));
      final JRadioButton selectedTypesRadio = new JRadioButton(messages.getString("accountFrame.documentTypeOnly"));

      // A category of "ALL" in any case selects only the All radio. Any other value selects Only
      // and ticks each type whose getExt() text occurs anywhere in the category string.
      if (!account.getCategory().equalsIgnoreCase("ALL")) {
         selectedTypesRadio.setSelected(true);

         for (int j = 0; j < 3; ++j) {
            final NumberSequence forType = NumberSequence.forType(NumberSequence.DOC_TYPES[j]);

            if (account.getCategory().indexOf(forType.getExt()) >= 0) {
               checkBoxes[j].setSelected(true);
            }
         }
      } else {
         allTypesRadio.setSelected(true);
      }

      allTypesRadio.addItemListener(new AllRadioListener(this, allTypesRadio, checkBoxes));
      selectedTypesRadio.addItemListener(new ResetCheckBoxesListener(this, selectedTypesRadio, checkBoxes));

      final ButtonGroup typeGroup;
      (typeGroup = new ButtonGroup()).add(allTypesRadio);
      typeGroup.add(selectedTypesRadio);

      final JPanel radioPanel;
      (radioPanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5))).add(allTypesRadio);
      radioPanel.add(Box.createHorizontalStrut(20));
      radioPanel.add(selectedTypesRadio);
      panel.add(radioPanel);
      // An empty label takes the place a caption would otherwise have before the checkbox row.
      panel.add(new JLabel(""));

      final JPanel typePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 5));

      // While the category is "ALL", the boxes start disabled so they cannot be ticked.
      for (int n = 0; n < 3; ++n) {
         if (account.getCategory().equalsIgnoreCase("ALL")) {
            checkBoxes[n].setEnabled(false);
         }

         typePanel.add(checkBoxes[n]);
         typePanel.add(Box.createHorizontalStrut(10));
      }

      panel.add(typePanel);

      // The archive and password controls appear only for an account that is already stored,
      // meaning its row id is not -1.
      if (account.getRowId() != -1L)
      {
         panel.add(new JLabel(messages.getString("accountFrame.archiveFolder") + " : "));
      }

      if (account.getRowId() != -1L)
      {
         final JCheckBox checkBox = new JCheckBox(messages.getString("accountFrame.archiveHidden"));

         // The status is compared here with exact case, but save compares it ignoring case.
         if (account.getStatus().equals("OK_ARCHIVE")) {
            checkBox.setSelected(true);
         }

         checkBox.addActionListener(new OkArchiveListener(this, checkBox));
         panel.add(checkBox);
      }

      if (account.getRowId() != -1L)
      {
         panel.add(new JLabel(messages.getString("accountFrame.protect") + " : "));
      }

      if (account.getRowId() != -1L) {
         JButton passwordButton;
         (passwordButton = new JButton(messages.getString("ccFrame.setPassword"))).setIcon(ImageLoader.loadIcon("images/unlock16.png"));

         // For a protected account the first button is replaced by one labeled for updating, with
         // a lock icon; only the replacement gets the listener and goes on the panel.
         if (account.isProtected()) {
            (passwordButton = new JButton(messages.getString("ccFrame.updatePassword"))).setIcon(ImageLoader.loadIcon("images/lock16.png"));
         }

         passwordButton.addActionListener(new NewReceiptListener(this));
         panel.add(passwordButton);
      }

      topPanel.add(panel);

      this.getContentPane().add(CustomerDao.wrapComponent(topPanel), BorderLayout.CENTER);

      final JButton saveButton;
      (saveButton = new JButton(this.messages.getString("button.save"))).setIcon(ImageLoader.loadIcon("images/ok16.png"));
      saveButton.addActionListener(this.saveListener);

      JButton cancelButton;
      (cancelButton = new JButton(this.messages.getString("button.cancel"))).setIcon(ImageLoader.loadIcon("images/cancel16.png"));
      cancelButton.addActionListener(this.cancelListener);
      this.getContentPane().add(CustomerDao.createButtonPanel(saveButton, cancelButton), BorderLayout.SOUTH);
      this.pack();
      this.setResizable(false);
      this.setLocation(this.parentFrame.getToolkit().getScreenSize().width / 2 - this.parentFrame.getWidth() / 2, this.parentFrame.getToolkit().getScreenSize().height / 2 - this.parentFrame.getHeight() / 2);

      this.setLocationRelativeTo(this.parentFrame);
      this.setVisible(true);
   }

   public final boolean isSaved()
   {
      return saved;
   }

   /**
    * Requires a non-empty name. If the name is empty, it shows a message and returns, which leaves
    * the dialog open and saved false.
    */
   final void save()
   {
      if (account.getName().length() == 0) {
         String[] lines;
         lines = new String[] { messages.getString("accountFrame.requireName") };

         AccountDao.showDialog(parentFrame, messages.getString("accountFrame.account"), messages.getString("accountFrame.account"), lines, null);
         return;
      }

      // Captured before a row id is assigned, so a failure can put the account back to the
      // unstored state.
      final boolean isNew = account.getRowId() == -1L;
      Connection connection = null;
      try {
         connection = AppHelpers.openDatabase();

         if (account.getRowId() == -1L) {
            // The new row id is fetched with the key "ACCOUNT" before the folder is created.
            account.setRowId(AppHelpers.fetchLongValue(connection, "ACCOUNT"));

            // Pick a random folder name that is not taken yet.
            String folderName;
            File file;
            do {
               final StringBuilder sb;
               (sb = new StringBuilder()).append(ReceiptUtils.randomInt(1000, 9999));
               sb.append("-");
               sb.append(ReceiptUtils.randomInt(5000, 9999));
               file = new File(AppPaths.getDirectory("Folder"), folderName = sb.toString());
            }
            while (file.exists() || !file.mkdirs());

            final File readme;
            // The readme is written only when it is missing in the new folder.
            if (!(readme = new File(file, "readme.txt")).exists()) {
               readme.createNewFile();
               FileUtil.writeText(readme, "Please keep this readme.txt file and do not remove it.");
            }

            // The folder name is set on the account before insert, so the stored row refers to it.
            account.setFileName(folderName);

            final AccountDao accountDao;
            (accountDao = new AccountDao()).insert(connection, account);
         }
         else {
            // Archiving an existing account removes the cached entries whose prefix is its folder
            // name.
            if (account.getStatus().equalsIgnoreCase("OK_ARCHIVE")) {
               ReceiptCache.removePrefix(account.getFileName());
            }

            account.update(connection);
         }

         // saved and dispose are reached only when every step above succeeds. After any exception
         // the dialog stays open.
         connection.close();
         saved = true;
         dispose();
         return;
      }

      catch (Exception e) {
         e.printStackTrace();
         if (isNew) {
            // A failed insert resets the row id to -1, so another Save takes the insert path
            // again.
            account.setRowId(-1L);
         }
         if (connection != null) {
            try {
               connection.close();
            } catch (Exception closeError) {
               closeError.printStackTrace();
            }
         }
      }
   }

   public final Receipt getAccount()
   {
      return account;
   }

   /**
    * Escape is bound on the root pane with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so it reaches
    * CancelAction4 whichever child has focus.
    */
   public AccountDialog(final FolderManagementDialog folderDialog, final JFrame parentFrame, final Localizer messages, final Receipt account)
   {
      super(parentFrame, "", true);
      final JRootPane rootPane;
      final InputMap inputMap;
      (inputMap = (rootPane = this.getRootPane()).getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT)).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "escape");
      final ActionMap actionMap;
      (actionMap = rootPane.getActionMap()).put("escape", new CancelAction4(this));
      this.saved = false;
      this.saveListener = new DocumentActionListener(this);
      this.cancelListener = new DismissListener2(this);
      this.parentFrame = parentFrame;
      this.messages = messages;
      this.account = account;
   }
}
