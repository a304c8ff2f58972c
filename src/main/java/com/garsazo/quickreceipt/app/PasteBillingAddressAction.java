/*
 * Multi-line paste for the billing address: reads text from the system clipboard, splits it into
 * lines and writes up to three of them into the three billing address fields.
 */
package com.garsazo.quickreceipt.app;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PasteBillingAddressAction extends AbstractAction {
	private CustomerDialog dialog;

	PasteBillingAddressAction(CustomerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		Clipboard systemClipboard = this.dialog.getToolkit().getSystemClipboard();
		Transferable transferable = systemClipboard.getContents(this);
		boolean hasTransferableText = transferable != null && transferable.isDataFlavorSupported(DataFlavor.stringFlavor);
		if (hasTransferableText) {
			try {
				String result = (String) transferable.getTransferData(DataFlavor.stringFlavor);
				if (transferable.getTransferData(DataFlavor.stringFlavor) != null) {
					// Splits on CRLF, CR or LF. String.split drops trailing empty strings, so
					// "a\nb\n" gives two parts and the third field keeps its old text.
					String[] splits = result.split("\\r\\n|\\r|\\n");
					String mergedStr;
					int i;
					// lines beyond the third are joined into the third address line
					if (splits.length > 3) {
						mergedStr = splits[2];

						for (i = 3; i < splits.length; ++i) {
							mergedStr = String.valueOf(mergedStr) + " " + splits[i];
						}

						splits[2] = mergedStr;
					}

					// Example: "1 Main St\nSuite 2\nTown\nCountry" fills the fields with "1 Main
					// St", "Suite 2" and "Town Country".
					for (i = 0; i < splits.length && i < 3; ++i) {
						switch (i) {
						case 0:
							this.dialog.billingAddressField1.setText(splits[0]);
							break;
						case 1:
							this.dialog.billingAddressField2.setText(splits[1]);
							break;
						default:
							this.dialog.billingAddressField3.setText(splits[2]);
						}
					}
				}
			} catch (Exception exc) {
				exc.printStackTrace();
			}

		}
	}
}
