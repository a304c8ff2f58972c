/*
 * Lets the user pick a footer image file and previews it on the button. When ReceiptUtils.isMac
 * reports true, it uses an AWT FileDialog filtered by ImageFileFilter; otherwise it uses a Swing
 * JFileChooser with ExtensionFileFilter. Both start in MainLauncher.lastOpenFolder and preselect
 * the current footer image under the resource path. On a choice, both mark the image as changed,
 * put the absolute path in the owner's image field, show a thumbnail scaled to 160 pixels wide and
 * store the chosen file's folder back into lastOpenFolder.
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

final class ImageChooserAction implements ActionListener {
	ImageChooserAction(ReceiptDesignFrame paramReceiptDesignFrame,
			JButton paramJButton) {
		owner = paramReceiptDesignFrame;
		button = paramJButton;
	}

	public final void actionPerformed(ActionEvent paramActionEvent) {
		// Both branches run inside this try, so an ArrayIndexOutOfBoundsException anywhere during
		// selection is reported through AppUtil.showThemeConflict instead of propagating.
		try {
			ArrayList localArrayList = ImageUtils.getImageExtensions();
			String str = ImageUtils.getImageFilterDescription();

			if (ReceiptUtils.isMac()) {
				// Mode 0 is FileDialog.LOAD, so this is an open dialog.
				FileDialog localFileDialog = new FileDialog(owner,
						owner.messages.getString("footerFrame.addImage"), 0);
				localFileDialog.setFilenameFilter(new ImageFileFilter(this,
						localArrayList));
				localFileDialog.setDirectory(new File(
						MainLauncher.lastOpenFolder).getAbsolutePath());
				// An empty image name means there is no current image, so nothing is preselected.
				if (owner.footer.getImageName().length() > 0) {
					localFileDialog.setFile(new File(new StringBuilder(String
							.valueOf(AppPaths.getPath("resource"))).append(
							File.separator).append(owner.footer.getImageName())
							.toString()).getAbsolutePath());
				}
				localFileDialog.setVisible(true);
				// getFile returns null when the dialog is cancelled, and then nothing changes.
				if (localFileDialog.getFile() != null) {
					owner.footerImageChanged = true;
					File localFile = new File(localFileDialog.getDirectory(),
							localFileDialog.getFile());
					owner.footerImageField.setText(localFile.getAbsolutePath());
					// The changed flag and the path field are already set at this point. If
					// readImage returns null, the button keeps its previous icon and text.
					BufferedImage localBufferedImage;
					if ((localBufferedImage = ImageUtils
							.readImage(localFile)) != null) {
						ImageIcon localImageIcon1;
						// The scale factor is 160 divided by the image width, so a 640-pixel-wide
						// image is scaled by 0.25 to 160 pixels.
						ImageIcon localImageIcon2 = ImageUtils
								.scaleIcon(
										(localImageIcon1 = new ImageIcon(
												localBufferedImage)).getImage(),
										160.0D / localImageIcon1.getIconWidth());
						button.setIcon(localImageIcon2);
						button.setText("");
						button.setToolTipText(owner.messages
								.getString("footerFrame.clickAddImage"));
					}
					MainLauncher.lastOpenFolder = localFile.getParent();
				}

			} else {
				JFileChooser localJFileChooser = new JFileChooser();
				localJFileChooser.setFileFilter(new ExtensionFileFilter(
						localArrayList,
						new StringBuilder(String.valueOf(owner.messages
								.getString("headerFrame.imageFileExtension")))
								.append(str).toString()));

				localJFileChooser.setCurrentDirectory(new File(
						MainLauncher.lastOpenFolder));
				if (owner.footer.getImageName().length() > 0) {
					localJFileChooser.setSelectedFile(new File(
							new StringBuilder(String.valueOf(AppPaths
									.getPath("resource"))).append(File.separator)
									.append(owner.footer.getImageName()).toString()));
				}
				localJFileChooser.setDialogTitle(owner.messages
						.getString("headerFrame.addLogo"));
				localJFileChooser.setApproveButtonText(owner.messages
						.getString("button.add"));
				int i;
				// Any result other than 0 (APPROVE_OPTION), such as cancel or error, returns
				// before any state is touched.
				if ((i = localJFileChooser.showOpenDialog(owner)) != 0) {
					return;
				}

				owner.footerImageChanged = true;
				owner.footerImageField.setText(localJFileChooser
						.getSelectedFile().getAbsolutePath());
				BufferedImage localBufferedImage;
				if ((localBufferedImage = ImageUtils.readImage(localJFileChooser
						.getSelectedFile())) != null) {
					ImageIcon localImageIcon3;
					ImageIcon localImageIcon4 = ImageUtils
							.scaleIcon(
									(localImageIcon3 = new ImageIcon(
											localBufferedImage)).getImage(),
									160.0D / localImageIcon3.getIconWidth());
					button.setIcon(localImageIcon4);
					button.setText("");
					button.setToolTipText(owner.messages
							.getString("footerFrame.clickAddImage"));
				}
				MainLauncher.lastOpenFolder = localJFileChooser
						.getSelectedFile().getParent();
			}
		} catch (ArrayIndexOutOfBoundsException ae) {
			AppUtil.showThemeConflict(owner.parentFrame, owner.messages);
		}
	}

	private ReceiptDesignFrame owner;
	private final JButton button;
}
