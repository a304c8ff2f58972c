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

import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.Messages;

/**
 * A modal dialog for managing the workspace folders.
 * Displays a ReceiptNavigator panel and a Close button; Escape closes it.
 */
public final class FolderManagerDialog extends JDialog
{   
   JFrame owner;
   Messages labels;
   ArrayList folders;
   private ActionListener closeListener;
   
   /**
    * Creates a new FolderManagerDialog.
    * Registers a close listener and wires the Escape key to an action.
    *
    * @param owner      the parent JFrame
    * @param labels     the localized string resources for UI labels
    */
   public FolderManagerDialog (JFrame owner, Messages labels)
   {                
      // The dialog is modal, so setVisible(true) in layoutDialog blocks the caller until the
      // dialog closes. The title is set later, in layoutDialog.
      super (owner, "", true);
      
      JRootPane rootPane = getRootPane ();
      // The binding sits on the root pane for any focused descendant, so Escape closes the dialog
      // wherever focus is.
      InputMap im = rootPane.getInputMap (JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
      KeyStroke esc = KeyStroke.getKeyStroke ("ESCAPE");
      im.put (esc, "escape");
      
      ActionMap actionMap = rootPane.getActionMap ();
      AbstractAction disposeAction = new DisposeAction (this);
      actionMap.put ("escape", disposeAction);
                        
      // The close listener is created here but attached to the button only in layoutDialog.
      closeListener = new CancelAccountListener (this);
      this.owner = owner;
      this.labels = labels;
   }   
      
   /**
    * Builds and displays the FolderManagerDialog UI.
    * Loads the folder list from {@link MainFrame#folderList},
    * adds the ReceiptNavigator panels (north and center), adds a Close button,
    * limits the bounds to the screen size, and makes the dialog visible.
    */
   public final void layoutDialog ()
   {
      // folders refers to the same list object as MainFrame.folderList, not a copy.
      folders = MainFrame.folderList;
      setTitle (this.labels.get("menu.folderManagement")); 
      ReceiptNavigator navigator = new ReceiptNavigator (this, owner, folders);
      getContentPane().add (navigator.getNorthPanel (), "North");   
      getContentPane().add (navigator.getCenterPanel(), "Center");
      
      // button row
      Container contentPane = getContentPane ();
      JButton cancel;
      JPanel subPanel = new JPanel ();
      JPanel buttonPanel = new JPanel (new GridLayout (1, 2, 5, 5));
      cancel = new JButton (labels.get("button.close"));
      cancel.setIcon (IconLoader.loadIcon ("images/ok16.png"));
      cancel.addActionListener (closeListener); 
      buttonPanel.add (cancel);
      subPanel.add (buttonPanel);      
      contentPane.add (subPanel, "South");
      
      // lastly, close if windows close button clicked
      addWindowListener (new WindowCloseHandler (this));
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
