package com.garsazo.quickreceipt.app;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

/**
 * Radio Item Listener
 * 
 * @see EditRecordDialog
 */
final class RadioItemListener implements ItemListener {

	
	/**
	 * The enclosing EditRecordDialog object
	 */
	private EditRecordDialog owner;
	
	/**
	 * The radio button
	 */
	private final JRadioButton allRadio;
	
	/**
	 * The selected checkboxes
	 */
	private final JCheckBox [] checkBoxes;

	/**
	 * Constructor
	 * 
	 * @param pEditRecordDlg - The enclosing EditRecordDialog object
	 * @param pRadioBtn - A radio button
	 * @param pSelectedCBs - The selected checkboxes.
	 * 
	 * @see EditRecordDialog
	 */
	RadioItemListener (EditRecordDialog pEditRecordDlg, JRadioButton pRadioBtn, JCheckBox [] pSelectedCBs)
	{
		this.owner = pEditRecordDlg;
		this.allRadio = pRadioBtn;
		this.checkBoxes = pSelectedCBs;
	}
	
	@Override
	public final void itemStateChanged(ItemEvent pIE) {
		// itemStateChanged fires on both selection and deselection; only the selected state acts.
		if (this.allRadio.isSelected()) {
			// All documents are opened, then every checkbox is disabled and cleared so no single
			// choice stays active alongside ALL.
			owner.currentView.openSelectedDocuments("ALL");
			
			for (int jI = 0; jI < this.checkBoxes.length; jI++)
			{
				this.checkBoxes[jI].setEnabled(false);
				this.checkBoxes[jI].setSelected(false);
			}
		}
	}
	
} // class RadioItemListener implements ItemListener
