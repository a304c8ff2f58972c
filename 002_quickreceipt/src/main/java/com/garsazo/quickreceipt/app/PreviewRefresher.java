/*
 * Builds a live preview image of a document design from the fields of a receipt-design frame. The
 * chosen header logo and footer image are copied into the resource directory so the renderer can
 * load them by file name. Any same-named file already there is saved first as a ".bak" copy. Field
 * values are then pushed into the frame's header, header fields, footer and line-item fonts. One
 * of three renderers draws a sample document of the frame's type. The image replaces the contents
 * of the loading panel, and finally the backups are moved back. This puts the original files back
 * after rendering.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.garsazo.quickreceipt.listeners.Constants;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.ColumnDef;
import com.garsazo.quickreceipt.report.HeaderField;
import com.garsazo.quickreceipt.report.Label;
import com.garsazo.quickreceipt.report.PackingSlipRenderer;
import com.garsazo.quickreceipt.report.PrintSettings;
import com.garsazo.quickreceipt.report.PrintSettings2;

final class PreviewRefresher
  implements Runnable
{
  private ReceiptDesignFrame frame;

  PreviewRefresher(ReceiptDesignFrame paramFrame)
  {
    this.frame = paramFrame;
  }

  public final void run()
  {
    // Cursor type 3 is the wait cursor. It stays until the preview is placed in the panel.
    this.frame.setCursor(new Cursor(3));
    File headerBackup = null;
    boolean headerBackedUp = false;
    // Copy the chosen image into the resource folder, keeping a backup of any file already there
    try {
      // A blank or whitespace-only path means no logo: the header gets an empty name and no file
      // is touched.
      if (this.frame.headerLogoField.getText().trim().length() > 0) {
        File headerSource = new File(this.frame.headerLogoField.getText());

        File headerTarget = new File(AppPaths.getDirectory("resource"), headerSource.getName());
        if (headerTarget.exists()) {
          headerBackedUp = true;
          // For a target "logo.png" the backup is "logo.png.bak" in the same directory. The flag
          // is set before the copy, so the restore step at the end still runs if a later copy
          // throws.
          headerBackup = new File(headerTarget.getParentFile(), headerTarget.getName() + ".bak");

          FileUtils2.copyFile(headerTarget, headerBackup);
        }

        // The header stores only the file name. The renderer is expected to find the file in the
        // resource directory, which is why the copy is needed.
        FileUtils2.copyFile(headerSource, headerTarget);
        this.frame.header.setLogo(headerTarget.getName());
      }
      else
      {
        this.frame.header.setLogo("");
      }

    }
    catch (IOException localIOException1)
    {
      // A copy failure is only printed. The header keeps whatever logo it had before, and the
      // preview still renders.
      localIOException1.printStackTrace();
    }
    this.frame.header.setCompanyName(this.frame.companyNameField.getValue());
    this.frame.header.setAddress(this.frame.addressField.getValue());
    this.frame.header.setTitle(this.frame.titleField.getValue());

    // headerFieldWrappers is read at the same index as headerFields, so the two lists must line up
    // one to one. A shorter wrapper list makes get throw, and that exception is not caught here.
    for (int index = 0; index < this.frame.headerFields.size(); index++) {
      HeaderField localHeaderField = (HeaderField)this.frame.headerFields.get(index);
      localHeaderField.setValue(((Constants)this.frame.headerFieldWrappers.get(index)).getValue());
      this.frame.headerFields.set(index, localHeaderField);
    }

    File footerBackup = null;
    boolean footerBackedUp = false;
    try {
      // Same copy-with-backup process as the header logo, applied to the footer image, with its
      // own backup flag and file.
      if (this.frame.footerImageField.getText().trim().length() > 0) {
        File footerSource = new File(this.frame.footerImageField.getText());

        File footerTarget = new File(AppPaths.getDirectory("resource"), footerSource.getName());
        if (footerTarget.exists()) {
          footerBackedUp = true;
          footerBackup = new File(footerTarget.getParentFile(), footerTarget.getName() + ".bak");

          FileUtils2.copyFile(footerTarget, footerBackup);
        }

        FileUtils2.copyFile(footerSource, footerTarget);
        this.frame.footer.setImage(footerTarget.getName());
      }
      else
      {
        this.frame.footer.setImage("");
      }

    }
    catch (IOException localIOException2)
    {
      localIOException2.printStackTrace();
    }
    this.frame.footer.setLine1(this.frame.footerLine1Field.getValue());
    this.frame.footer.setLine2(this.frame.footerLine2Field.getValue());
    this.frame.footer.setLine3(this.frame.footerLine3Field.getValue());

    // Each line item takes the font of its kind: "column" items get the column font and "field"
    // items the fields font. Items of any other type keep their font.
    Iterator localIterator = this.frame.lineItems.iterator();
    while (localIterator.hasNext()) {
      ColumnDef localColumnDef = (ColumnDef)localIterator.next();
      if (localColumnDef.getType().equalsIgnoreCase("column"))
        localColumnDef.setFont(this.frame.columnFontField.getValue());
      else if (localColumnDef.getType().equalsIgnoreCase("field")) {
        localColumnDef.setFont(this.frame.fieldsFontField.getValue());
      }
    }

    ImageIcon localIcon = new ImageIcon();
    BufferedImage localBufferedImage;
    // The type is matched in lower case, so "INV" and "inv" both render an invoice. An unknown
    // type leaves the empty ImageIcon, so the panel is cleared and shows a blank label.
    switch (this.frame.documentType.toLowerCase())
    {
    case "inv":
      // The invoice renderer draws a sample invoice, not a real document, in preview mode, using
      // the same frame state as the other branches.
      PrintSettings invoiceSettings = new PrintSettings();
      invoiceSettings.setPreviewMode(true);
      invoiceSettings.setDocument(ReceiptDesignFrame.createSampleInvoice());
      invoiceSettings.setPaper(this.frame.paper);
      invoiceSettings.setLabels(Label.build(this.frame.labelEntries));
      invoiceSettings.setLayoutText(this.frame.layoutText);
      invoiceSettings.setHeader(this.frame.header);
      invoiceSettings.setHeaderFields(this.frame.headerFields);
      invoiceSettings.setCustomerInfo(this.frame.showCustomerAddress, this.frame.showCustomerPhone, this.frame.showCustomerEmail, this.frame.showCustomerBillingVat, this.frame.showCustomerRemarks, this.frame.customerInfoField.getValue());

      invoiceSettings.setNote(this.frame.showLogo, this.frame.noteField.getValue());
      invoiceSettings.setAmountInWords(this.frame.showAmountInWords, this.frame.amountInWordsField.getValue());

      invoiceSettings.setLineItems(this.frame.lineItems);
      invoiceSettings.setLineItemFullLine(this.frame.lineItemFullLine);
      invoiceSettings.setFooter(this.frame.footer);
      invoiceSettings.render();
      localBufferedImage = invoiceSettings.getImage();
      // If the renderer produced no image, the empty icon is kept rather than wrapping null.
      if (localBufferedImage != null) {
        localIcon = new ImageIcon(localBufferedImage);
      }
      break;
    case "pks":
      // The packing-slip branch sets no amount-in-words option; otherwise it feeds the same
      // settings as the invoice branch.
      PackingSlipRenderer slipRenderer = new PackingSlipRenderer();
      slipRenderer.setPreviewMode(true);
      slipRenderer.setDocument(ReceiptDesignFrame.createSampleSlip());
      slipRenderer.setPaper(this.frame.paper);
      slipRenderer.setLabels(Label.build(this.frame.labelEntries));
      slipRenderer.setLayoutText(this.frame.layoutText);
      slipRenderer.setHeader(this.frame.header);
      slipRenderer.setHeaderFields(this.frame.headerFields);
      slipRenderer.setCustomerInfo(this.frame.showCustomerAddress, this.frame.showCustomerPhone, this.frame.showCustomerEmail, this.frame.showCustomerBillingVat, this.frame.showCustomerRemarks, this.frame.customerInfoField.getValue());

      slipRenderer.setNote(this.frame.showLogo, this.frame.noteField.getValue());

      slipRenderer.setLineItems(this.frame.lineItems);
      slipRenderer.setLineItemFullLine(this.frame.lineItemFullLine);
      slipRenderer.setFooter(this.frame.footer);
      slipRenderer.render();
      localBufferedImage = slipRenderer.getImage();
      if (localBufferedImage != null) {
        localIcon = new ImageIcon(localBufferedImage);
      }
      break;
    case "rec":
      PrintSettings2 receiptSettings = new PrintSettings2();
      receiptSettings.setPreviewMode(true);
      receiptSettings.setDocument(ReceiptDesignFrame.createSampleReceipt());
      receiptSettings.setPaper(this.frame.paper);
      receiptSettings.setLabels(Label.build(this.frame.labelEntries));
      receiptSettings.setLayoutText(this.frame.layoutText);
      receiptSettings.setHeader(this.frame.header);
      receiptSettings.setHeaderFields(this.frame.headerFields);
      receiptSettings.setCustomerInfo(this.frame.showCustomerAddress, this.frame.showCustomerPhone, this.frame.showCustomerEmail, this.frame.showCustomerBillingVat, this.frame.showCustomerRemarks, this.frame.customerInfoField.getValue());

      receiptSettings.setNote(this.frame.showLogo, this.frame.noteField.getValue());
      receiptSettings.setAmountInWords(this.frame.showAmountInWords, this.frame.amountInWordsField.getValue());

      receiptSettings.setLineItems(this.frame.lineItems);
      receiptSettings.setLineItemFullLine(this.frame.lineItemFullLine);
      receiptSettings.setFooter(this.frame.footer);
      receiptSettings.render();
      localBufferedImage = receiptSettings.getImage();
      if (localBufferedImage != null) {
        localIcon = new ImageIcon(localBufferedImage);
      }
      break;
    default:
      break;
    }

    // Locking the panel keeps another holder of the same lock from changing it while its single
    // child is removed, replaced and laid out again.
    synchronized (this.frame.loadingPanel) {
      this.frame.loadingPanel.removeAll();
      JLabel localJLabel = new JLabel(localIcon);
      this.frame.loadingPanel.add(localJLabel);
      this.frame.loadingPanel.revalidate();
      this.frame.loadingPanel.repaint();
      // The normal cursor comes back here, before the backups are restored, so the user sees the
      // preview while the file moves finish.
      this.frame.setCursor(new Cursor(0));
      this.frame.repaint(); }

    // Put the backed-up files back under their original names
    File restoredFile;
    if (headerBackedUp)
    {
      // Cutting four characters drops the ".bak" suffix. For example, "logo.png.bak" (12
      // characters) becomes "logo.png" (8), which moves the old file back over the copied one.
      restoredFile = new File(headerBackup.getParent(), headerBackup
        .getName().substring(0, headerBackup
        .getName().length() - 4));
      try {
        FileUtils2.moveFile(headerBackup, restoredFile);
      }
      catch (IOException localIOException3)
      {
        localIOException3.printStackTrace();
      }
    }

    // The footer backup is restored the same way. A failed move is only printed and leaves the
    // ".bak" file in place.
    if (footerBackedUp)
    {
      restoredFile = new File(footerBackup.getParent(), footerBackup.getName().substring(0, footerBackup
        .getName().length() - 4));

      try
      {
        FileUtils2.moveFile(footerBackup, restoredFile);
      }
      catch (IOException localIOException4)
      {
        localIOException4.printStackTrace();
      }
    }
  }
}
