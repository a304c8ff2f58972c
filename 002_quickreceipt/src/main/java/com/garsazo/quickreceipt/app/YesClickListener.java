/*
 * Yes-button handler of ChoiceDialog's first constructor: setting the pane's value to yesButton
 * closes the prompt and makes showChoice return 0.
 */
package com.garsazo.quickreceipt.app;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class YesClickListener implements ActionListener {
	
        private ChoiceDialog dialog;
        
        YesClickListener (ChoiceDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public final void actionPerformed(ActionEvent actionevent){
            this.dialog.optionPane.setValue(this.dialog.yesButton);
        }
}
