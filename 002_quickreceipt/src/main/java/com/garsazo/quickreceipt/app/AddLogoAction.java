/*
 * Lets the user pick a logo image for the receipt header, shows a scaled preview of it on the logo
 * button and puts its path in the header logo field. On a Mac it opens a native FileDialog
 * filtered by LogoFileFilter; elsewhere it opens a JFileChooser with ExtensionFileFilter, and both
 * get the same extension list from ImageUtils. Both paths start in the shared
 * MainLauncher.lastOpenFolder, write the chosen file's folder back to it and set the owner's
 * logoChanged flag.
 */
package com.garsazo.quickreceipt.app;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;

import com.garsazo.quickreceipt.listeners.ExtensionFileFilter;
import com.garsazo.quickreceipt.listeners.ImageUtils;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
import com.garsazo.quickreceipt.report.AppPaths;

final class AddLogoAction
  implements ActionListener
{
  private ReceiptDesignFrame owner;
  private final JButton logoButton;
  
  AddLogoAction(ReceiptDesignFrame owner, JButton logoButton)
  {
    this.owner = owner;
    this.logoButton = logoButton;
  }
  
  public final void actionPerformed(ActionEvent ev)
  {
    try
    {
      ArrayList<String> filterValues = ImageUtils.getImageExtensions();
      String fileDescription = ImageUtils.getImageFilterDescription();
      if (ReceiptUtils.isMac())
      {
        // Mode 0 is FileDialog.LOAD, so the dialog picks a file to open.
        FileDialog dlg = new FileDialog(owner, owner.messages.getString("headerFrame.addLogo"), 0);
        dlg.setFilenameFilter(new LogoFileFilter(this, filterValues));
        dlg.setDirectory(new File(MainLauncher.lastOpenFolder).getAbsolutePath());
        // The current logo is stored as a name inside the resolved "resource" folder, so the two
        // are joined to preselect it; an empty name skips preselection.
        if (owner.header.getLogoFile().length() > 0) {
          dlg.setFile(new File(AppPaths.resolve("resource") + File.separator + owner.header.getLogoFile()).getAbsolutePath());
        }
        dlg.setVisible(true);
        // getFile returns null when the user cancels, and then nothing is changed.
        if (dlg.getFile() != null)
        {
          // The flag and the path are set before the image is read, so they stay set even when
          // readImage returns null and no preview appears.
          owner.logoChanged = true;
          File selectedFile = new File(dlg.getDirectory(), dlg.getFile());
          owner.headerLogoField.setText(selectedFile.getAbsolutePath());
          BufferedImage image = ImageUtils.readImage(selectedFile);
          if (image != null)
          {
            ImageIcon logoIcon = new ImageIcon(image);
            // Factor for a 160-pixel-wide preview: a 400-pixel-wide image gives 160/400 = 0.4, and
            // an 80-pixel-wide one gives 2.0, which enlarges it.
            double zoomFactor = 160.0D / logoIcon.getIconWidth();
            logoIcon = ImageUtils.scaleIcon(logoIcon.getImage(), zoomFactor);
            logoButton.setIcon(logoIcon);
            logoButton.setText("");
            logoButton.setToolTipText(owner.messages.getString("headerFrame.clickAddLogo"));
          }
          MainLauncher.lastOpenFolder = selectedFile.getParent();
        }
      }
      else
      {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileFilter(new ExtensionFileFilter(filterValues, owner.messages.getString("headerFrame.imageFileExtension") + fileDescription));
        chooser.setCurrentDirectory(new File(MainLauncher.lastOpenFolder));
        if (owner.header.getLogoFile().length() > 0) {
          chooser.setSelectedFile(new File(AppPaths.resolve("resource") + File.separator + owner.header.getLogoFile()));
        }
        chooser.setDialogTitle(owner.messages.getString("headerFrame.addLogo"));
        chooser.setApproveButtonText(owner.messages.getString("button.add"));
        int result = chooser.showOpenDialog(owner);
        // 0 is JFileChooser.APPROVE_OPTION; cancelling leaves everything unchanged.
        if (result == 0)
        {
          owner.logoChanged = true;
          owner.headerLogoField.setText(chooser.getSelectedFile().getAbsolutePath());
          BufferedImage image = ImageUtils.readImage(chooser.getSelectedFile());
          if (image != null)
          {
            ImageIcon logoIcon = new ImageIcon(image);
            double zoomFactor = 160.0D / logoIcon.getIconWidth();
            logoIcon = ImageUtils.scaleIcon(logoIcon.getImage(), zoomFactor);
            logoButton.setIcon(logoIcon);
            logoButton.setText("");
            logoButton.setToolTipText(owner.messages.getString("headerFrame.clickAddLogo"));
          }
          MainLauncher.lastOpenFolder = chooser.getSelectedFile().getParent();
        }
      }
    }
    catch (ArrayIndexOutOfBoundsException e)
    {
      // An ArrayIndexOutOfBoundsException thrown anywhere in the try is not passed on; it is shown
      // through AppUtil.showThemeConflict on the parent frame.
      AppUtil.showThemeConflict(owner.parentFrame, owner.messages);
    }
  }
}
