package com.garsazo.quickreceipt.app;

import java.awt.Container;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import com.garsazo.quickreceipt.support.ImageLoader;
import com.garsazo.quickreceipt.support.Localizer;

/**
 * A modal dialog for managing the workspace folders.
 * Displays a SalesListPanel panel and a Close button; Escape closes it.
 */
public final class FolderManagementDialog extends JDialog
{   
   JFrame owner;
   Localizer messages;
   ArrayList folders;
   private ActionListener closeListener;
   
   /**
    * Creates a new FolderManagementDialog.
    * Registers a close listener and wires the Escape key to an action.
    *
    * @param owner      the parent JFrame
    * @param messages   the localized string resources for UI labels
    */
   public FolderManagementDialog (JFrame owner, Localizer messages)
   {                
      // The dialog is modal, so setVisible(true) in buildUi blocks the caller until the
      // dialog closes. The title is set later, in buildUi.
      super (owner, "", true);
      
      JRootPane rootPane = getRootPane ();
      // The binding sits on the root pane for any focused descendant, so Escape closes the dialog
      // wherever focus is.
      InputMap im = rootPane.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      KeyStroke esc = KeyStroke.getKeyStroke ("ESCAPE");
      im.put (esc, "escape");
      
      ActionMap actionMap = rootPane.getActionMap ();
      AbstractAction disposeAction = new CloseFolderDialogAction (this);
      actionMap.put ("escape", disposeAction);
                        
      // The close listener is created here but attached to the button only in buildUi.
      closeListener = new CloseDialogListener2 (this);
      this.owner = owner;
      this.messages = messages;
   }   
      
   /**
    * Builds and displays the FolderManagementDialog UI.
    * Loads the folder list from {@link MainFrame#allAccounts},
    * adds the SalesListPanel panels (north and center), adds a Close button,
    * limits the bounds to the screen size, and makes the dialog visible.
    */
   public final void buildUi ()
   {
      // folders refers to the same list object as MainFrame.allAccounts, not a copy.
      folders = MainFrame.allAccounts;
      setTitle (this.messages.getString("menu.folderManagement")); 
      SalesListPanel navigator = new SalesListPanel (this, owner, folders);
      getContentPane().add (navigator.buildButtonPanel (), "North");   
      getContentPane().add (navigator.buildListPanel(), "Center");
      
      // button row
      Container contentPane = getContentPane ();
      JButton cancel;
      JPanel subPanel = new JPanel ();
      JPanel buttonPanel = new JPanel (new GridLayout (1, 2, 5, 5));
      cancel = new JButton (messages.getString("button.close"));
      cancel.setIcon (ImageLoader.loadIcon ("images/ok16.png"));
      cancel.addActionListener (closeListener); 
      buttonPanel.add (cancel);
      subPanel.add (buttonPanel);      
      contentPane.add (subPanel, "South");
      
      // lastly, close if windows close button clicked
      addWindowListener (new WindowCloseAdapter (this));
      pack();
      // Adds 20 pixels of width, then caps the size to the screen width less 20 and the screen
      // height less 30. For example, a 1400-pixel-wide pack on a 1366-pixel screen gives 1346.
      int boundsWidth = getWidth () + 20;
      int boundsHeight = getHeight ();
      
      if (boundsWidth > Toolkit.getDefaultToolkit ().getScreenSize ().width - 20)
      {
         boundsWidth = Toolkit.getDefaultToolkit ().getScreenSize ().width - 20;
      }

      if (boundsHeight > Toolkit.getDefaultToolkit ().getScreenSize ().height - 30)
      {
         boundsHeight = Toolkit.getDefaultToolkit ().getScreenSize ().height - 30;
      }

      // Only the size matters here; the location calls below set the position.
      setBounds (0, 0, boundsWidth, boundsHeight);
      setResizable (true);
      setLocation (owner.getToolkit().getScreenSize().width / 2 - owner.getWidth () / 2, 
            owner.getToolkit ().getScreenSize ().height / 2 - owner.getHeight () / 2);
      setLocationRelativeTo (owner);
      // Must come last, because for a modal dialog this call does not return until the dialog is
      // closed.
      setVisible (true);
   }
}
