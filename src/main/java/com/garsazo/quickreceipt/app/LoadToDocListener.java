/*
 * When the load button fires, loads the dialog's selected items into the owner window after
 * reporting what was added in a message box. The owner is cast according to targetType: a built-in
 * type needs a BaseDocumentFrame and a custom type needs a BaseReportFrame. For any other type
 * only the message is shown.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.MessageBoxThread;

final class LoadToDocListener implements ActionListener {
    private ItemListDialog dialog;

    LoadToDocListener(ItemListDialog dialog) {
        this.dialog = dialog;
    }

    public final void actionPerformed(ActionEvent event) {
        // With null, nothing is reported or loaded.
        if (dialog.selectedItems != null) {
            // One item is named by getDescription. More items are reported by their count.
            if (dialog.selectedItems.length == 1) {
                String msg = new StringBuilder().append(dialog.selectedItems[0].getDescription())
                               .append(" ")
                               .append(dialog.messages.getString(
                            "itemFrame.isAdded")).toString();
                new MessageBoxThread(dialog.owner, msg).start();
            } else {
                // Any count other than one, including zero for an empty array, is shown as the
                // number followed by the two localized labels, for example "3" and then the items
                // and added texts.
                String msg = new StringBuilder().append(dialog.selectedItems.length)
                               .append(" ")
                               .append(dialog.messages.getString(
                            "itemFrame.items")).append(" ")
                               .append(dialog.messages.getString(
                            "itemFrame.areAdded")).toString();
                new MessageBoxThread(dialog.owner, msg).start();
            }

            if (NumberSequence.isBuiltInType(dialog.targetType)) {
                BaseDocumentFrame df = (BaseDocumentFrame) dialog.owner;
                df.applyLines(dialog.selectedItems);
            } else if (NumberSequence.isCustomType(dialog.targetType)) {
                BaseReportFrame brf = (BaseReportFrame) dialog.owner;
                brf.setLines(dialog.selectedItems);
            }
        }
    }
}
