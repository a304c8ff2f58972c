/*
 * Yes-button handler used by ChoiceDialog's bundle constructor: setting the pane's value to
 * yesButton closes the prompt, and showChoice then returns 0.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YesActionListener
	implements ActionListener {
	
		private ChoiceDialog dialog;
	
		YesActionListener (ChoiceDialog dialog) {
			this.dialog = dialog;
		}
	
		@Override
		public final void actionPerformed(ActionEvent actionevent){
			this.dialog.optionPane.setValue(this.dialog.yesButton);
		}
}
