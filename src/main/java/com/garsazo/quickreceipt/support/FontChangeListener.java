package com.garsazo.quickreceipt.support;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

final class FontChangeListener implements ItemListener 
{
	private TextStyle target;
	private final JComboBox comboBox;
	
	FontChangeListener (TextStyle target, JComboBox fontCombo) 
	{
		this.target = target;
	    this.comboBox = fontCombo;
	}

	/**
	 * itemStateChanged modifies target document attribute according to combo box change
	 * @param e The event, not used
	 */
	@Override
	public final void itemStateChanged (ItemEvent e) 
	{
		// Selection and deselection events both read the combo's current item, so each writes the
		// same value.
		target.fontName=(String)comboBox.getSelectedItem();
	}
}
