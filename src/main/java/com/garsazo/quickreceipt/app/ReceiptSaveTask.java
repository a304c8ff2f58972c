/*
 * Runnable that applies the DesignFrame's editor state to its header, footer and line item models,
 * then renders a fresh preview. It shows a wait cursor and copies the chosen logo and footer
 * images into the resource directory, backing up any file of the same name first. It writes style
 * strings from the editors into the models and builds a new layout object for the current document
 * type. The rendered page replaces the contents of the loading panel. Last, it passes each backup
 * to FileUtil.copyAndDelete under its original name.
 */
package com.garsazo.quickreceipt.app;

import java.awt.Cursor;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.HeaderField;
import com.garsazo.quickreceipt.model.LineItemField;
import com.garsazo.quickreceipt.model.ReceiptLabel;
import com.garsazo.quickreceipt.model.ReceiptLayout;
import com.garsazo.quickreceipt.model.LineItemLayout;
import com.garsazo.quickreceipt.model.ReceiptLinesRenderer;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.TextStyle;

final class ReceiptSaveTask implements Runnable
{
    private DesignFrame owner;

    ReceiptSaveTask(final DesignFrame owner)
    {
        this.owner = owner;
    }

    public final void run()
    {
        // The wait cursor is switched back to the default only inside the panel update below,
        // after the preview is in place.
        this.owner.setCursor(new Cursor(Cursor.WAIT_CURSOR));

        final File fromFile1;
        File toFile1;
        File backupFile1 = null;
        boolean isResource1 = false;
        try {
            // A blank or whitespace-only path clears the header logo instead of copying a file.
            if (this.owner.logoPathField.getText().trim().length() > 0) {
                fromFile1 = new File(this.owner.logoPathField.getText());
                toFile1 = new File(AppPaths.getDirectory(
                        "resource"), fromFile1.getName());

                // An existing file of the same name is copied to a ".bak" sibling before being
                // overwritten, and isResource1 records that the cleanup at the end must run.
                if (toFile1.exists() == true) {
                    isResource1 = true;
                    backupFile1 = new File(toFile1.getParentFile(), toFile1.getName() + ".bak");
                    FileUtil.copyFile(toFile1, backupFile1); // make a backup 1st
                }

                // Only the bare file name is stored in the header, because the file now sits in
                // the resource directory.
                FileUtil.copyFile(fromFile1, toFile1);
                this.owner.header.setLogo(toFile1.getName());
            }
            else {
                this.owner.header.setLogo("");
            }
        }
        catch (final Exception ex1) {
            // Any failure is only logged and the save continues. If it happens after the backup
            // was made, isResource1 is already true, so the final step still runs.
            ex1.printStackTrace();
        }
        // Each header font is taken from its editor at save time, so edits made since the last
        // save are included.
        this.owner.header.setCompanyNameFont(this.owner.companyNameField.toStyleString());
        this.owner.header.setAddressFont(this.owner.addressField.toStyleString());
        this.owner.header.setDocTitleFont(this.owner.titleField.toStyleString());

        // headers and fields
        HeaderField headerField;
        // headerFields and headerFieldEditors are parallel lists: editor i styles field i, so each
        // field needs an editor at the same position.
        for (int i = 0; i < this.owner.headerFields.size(); i++) {
            headerField = (HeaderField) this.owner.headerFields.get(i);
            headerField.setFont(((TextStyle) this.owner.headerFieldEditors.get(i)).
                    toStyleString());
            // Writes the same object back into its slot; the font was already set on it directly.
            this.owner.headerFields.set(i, headerField);
        }

        // process footer
        final File fromFile2;
        File toFile2;
        File backupFile2 = null;
        boolean isResource2 = false;
        try {
            // Same steps as for the logo, with separate variables, so a failure in one image does
            // not skip the other.
            if (this.owner.footerImagePathField.getText().trim().length() > 0) {
                fromFile2 = new File(this.owner.footerImagePathField.getText());
                toFile2 = new File(AppPaths.getDirectory(
                        "resource"), fromFile2.getName());
                if (toFile2.exists() == true) {
                    isResource2 = true;
                    backupFile2 = new File(toFile2.getParentFile(), toFile2.getName() + ".bak");
                    FileUtil.copyFile(toFile2, backupFile2); // make a backup 1st
                }

                FileUtil.copyFile(fromFile2, toFile2);
                this.owner.footer.setLogo(toFile2.getName());
            }
            else {
                this.owner.footer.setLogo("");
            }
        }
        catch (final Exception ex2) {
            ex2.printStackTrace();
        }

        // The three footer line fonts come from their editors, matching the three footer texts the
        // text area listeners fill.
        this.owner.footer.setFooter1Font(this.owner.footerLine1Field.toStyleString());
        this.owner.footer.setFooter2Font(this.owner.footerLine2Field.toStyleString());
        this.owner.footer.setFooter3Font(this.owner.footerLine3Field.toStyleString());

        // save the changes to the line items
        LineItemField lineItem;
        // Line items are styled by type, compared without case. Items whose type is neither
        // "column" nor "field" keep their font.
        for (final Iterator iterator = this.owner.lineItems.iterator(); iterator.hasNext();) {
            lineItem = (LineItemField) iterator.next();
            if (lineItem.getType().equalsIgnoreCase("column") == true) {
                lineItem.setFont(this.owner.columnFontField.toStyleString());
            }
            else if (lineItem.getType().equalsIgnoreCase("field") == true) {
                lineItem.setFont(this.owner.fieldsFontField.toStyleString());
            }
        }

        // establish a void image for preview
        BufferedImage bufImg;
        // Starts as an empty icon, so an unknown document type or a null page image leaves a blank
        // preview instead of the old one.
        ImageIcon imageIcon = new ImageIcon();
        final String lowerCaseType = this.owner.documentType.toLowerCase();
        if (lowerCaseType instanceof String) {
            final String type = lowerCaseType;
            // Each case value is the hashCode of the string its equals check tests. Each case
            // builds a new layout object, so the object PrintListener prints is replaced on every
            // save.
            switch (type.hashCode()) {
                case 104433:
                    if (type.equals("inv") == false) {
                        break;
                    }
                    // Every setter runs on the new layout before initCanvas, and the page image is
                    // read only after initCanvas.
                    this.owner.receiptLayout = new ReceiptLayout();
                    this.owner.receiptLayout.setPrintTime(this.owner.lastModified);
                    this.owner.receiptLayout.disableImageCache(true);
                    // The preview is filled with sample data from DesignFrame, not with a real
                    // document.
                    this.owner.receiptLayout.setSale(DesignFrame.createSampleDocument());
                    this.owner.receiptLayout.setMargins(this.owner.paper);
                    this.owner.receiptLayout.setLabels(ReceiptLabel.toRenameMap(this.owner.labels));
                    this.owner.receiptLayout.setTemplate(this.owner.layoutText);
                    this.owner.receiptLayout.setHeaderInfo(this.owner.header);
                    this.owner.receiptLayout.setHeaderFields(this.owner.headerFields);
                    // The six flags follow the order of the check box listeners: info, address,
                    // phone, email, VAT, remarks.
                    this.owner.receiptLayout.setDisplayOptions(this.owner.showCustomerInfo, this.owner.showCustomerAddress,
                            this.owner.showCustomerPhone, this.owner.showCustomerEmail,
                            this.owner.showCustomerVat, this.owner.showCustomerRemarks,
                            this.owner.customerInfoField.toStyleString());
                    this.owner.receiptLayout.setNotes(this.owner.showNote, this.owner.noteField.toStyleString());
                    this.owner.receiptLayout.setDetails(this.owner.showAmountInWords, this.owner.amountInWordsField.toStyleString());

                    this.owner.receiptLayout.setLineItems(this.owner.lineItems);
                    this.owner.receiptLayout.setTableFlag(this.owner.lineItemFullLine);
                    this.owner.receiptLayout.setFooterInfo(this.owner.footer);
                    this.owner.receiptLayout.initCanvas();
                    bufImg = this.owner.receiptLayout.getPageImage();
                    if (bufImg != null) {
                        imageIcon = new ImageIcon(bufImg);
                    }
                    break;
                case 111064:
                    if (type.equals("pks") == false) {
                        break;
                    }
                    // Unlike the other two types, this case makes no setDetails call, so
                    // amount-in-words settings are not passed to this layout.
                    this.owner.lineItemLayout = new LineItemLayout();
                    this.owner.lineItemLayout.setPrintTime(this.owner.lastModified);
                    this.owner.lineItemLayout.disableImageCache(true);
                    // Fed from createSampleReceipt, whereas the other cases use
                    // createSampleDocument and createSampleDelivery.
                    this.owner.lineItemLayout.setPackingList(DesignFrame.createSampleReceipt());
                    this.owner.lineItemLayout.setMargins(this.owner.paper);
                    this.owner.lineItemLayout.setLabels(ReceiptLabel.toRenameMap(this.owner.labels));
                    this.owner.lineItemLayout.setTemplate(this.owner.layoutText);
                    this.owner.lineItemLayout.setHeaderInfo(this.owner.header);
                    this.owner.lineItemLayout.setHeaderFields(this.owner.headerFields);
                    this.owner.lineItemLayout.setDisplayOptions(this.owner.showCustomerInfo,
                            this.owner.showCustomerAddress, this.owner.showCustomerPhone,
                            this.owner.showCustomerEmail, this.owner.showCustomerVat,
                            this.owner.showCustomerRemarks, this.owner.customerInfoField.toStyleString());
                    this.owner.lineItemLayout.setNotes(this.owner.showNote, this.owner.noteField.toStyleString());
                    this.owner.lineItemLayout.setLineItems(this.owner.lineItems);
                    this.owner.lineItemLayout.setTableFlag(this.owner.lineItemFullLine);
                    this.owner.lineItemLayout.setFooterInfo(this.owner.footer);
                    this.owner.lineItemLayout.initCanvas();
                    bufImg = this.owner.lineItemLayout.getPageImage();
                    if (bufImg != null) {
                        imageIcon = new ImageIcon(bufImg);
                    }
                    break;
                case 112784:
                    if (type.equals("rec") == false) {
                        break;
                    }
                    // Same sequence as the "inv" case, with setDocument taking the sample
                    // delivery.
                    this.owner.linesRenderer = new ReceiptLinesRenderer();
                    this.owner.linesRenderer.setPrintTime(this.owner.lastModified);
                    this.owner.linesRenderer.disableImageCache(true);
                    this.owner.linesRenderer.setDocument(DesignFrame.createSampleDelivery());
                    this.owner.linesRenderer.setMargins(this.owner.paper);
                    this.owner.linesRenderer.setLabels(ReceiptLabel.toRenameMap(this.owner.labels));
                    this.owner.linesRenderer.setTemplate(this.owner.layoutText);
                    this.owner.linesRenderer.setHeaderInfo(this.owner.header);
                    this.owner.linesRenderer.setHeaderFields(this.owner.headerFields);
                    this.owner.linesRenderer.setDisplayOptions(this.owner.showCustomerInfo,
                            this.owner.showCustomerAddress, this.owner.showCustomerPhone,
                            this.owner.showCustomerEmail, this.owner.showCustomerVat,
                            this.owner.showCustomerRemarks, this.owner.customerInfoField.toStyleString());
                    this.owner.linesRenderer.setNotes(this.owner.showNote, this.owner.noteField.toStyleString());

                    this.owner.linesRenderer.setDetails(this.owner.showAmountInWords,
                            this.owner.amountInWordsField.toStyleString());

                    this.owner.linesRenderer.setLineItems(this.owner.lineItems);
                    this.owner.linesRenderer.setTableFlag(this.owner.lineItemFullLine);
                    this.owner.linesRenderer.setFooterInfo(this.owner.footer);
                    this.owner.linesRenderer.initCanvas();
                    bufImg = this.owner.linesRenderer.getPageImage();
                    if (bufImg != null) {
                        imageIcon = new ImageIcon(bufImg);
                    }
                    break;
            }
        }

        // replace the old preview image in the panel with the new one
        synchronized (this.owner.loadingPanel) {
            // Holds the panel's monitor while its contents are swapped, so other code locking the
            // same panel does not interleave; the new label replaces everything that was in the
            // panel.
            this.owner.loadingPanel.removeAll();
            this.owner.loadingPanel.add(new JLabel(imageIcon));
            this.owner.loadingPanel.revalidate();
            this.owner.loadingPanel.repaint();
            this.owner.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
            this.owner.repaint();
        }

        // Example: a backup named "logo.png.bak" (12 characters) loses its last 4, giving
        // "logo.png", the name of the image copied earlier.
        if (isResource1 == true) {
            // rename and proceed
            final File newName = new File(backupFile1.getParent(),
                    backupFile1.getName().substring(0, backupFile1.getName().length()
                            - 4));
            try {
                // A failure here is only logged; the footer backup step below still runs.
                FileUtil.copyAndDelete(backupFile1, newName);
            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
        // Same treatment for the footer image backup, run only when a file of that name existed
        // before the copy.
        if (isResource2 == true) {
            // rename and proceed
            final File newName = new File(backupFile2.getParent(),
                    backupFile2.getName().substring(0, backupFile2.getName().length()
                            - 4));
            try {
                FileUtil.copyAndDelete(backupFile2, newName);
            }
            catch (final Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
