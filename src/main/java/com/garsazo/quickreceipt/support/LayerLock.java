package com.garsazo.quickreceipt.support;

import java.awt.Component;
import java.awt.Container;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

/**
 * Read-only state of this instance. It is set at startup when the database folder is locked by
 * another instance and the user chooses to open it read-only. Panels wrapped here then take no
 * input.
 */
public final class LayerLock {

	private static boolean locked = false;

	private LayerLock() {
	}

	public static boolean isLocked() {
		return locked;
	}

	public static void setLocked(boolean value) {
		locked = value;
	}

	/**
	 * True while this instance may write, that is while it is not read-only.
	 */
	public static boolean isUnlocked() {
		return !locked;
	}

	/**
	 * Locks the component's inputs when this instance is read-only.
	 */
	public static JComponent wrap(JComponent component) {
		return wrapWithLock(component, locked);
	}

	/**
	 * Locks the component's inputs when lock is true: text stays readable but not editable, and
	 * buttons, lists, combos, spinners and tables are disabled.
	 */
	public static JComponent wrapWithLock(JComponent component, boolean lock) {
		if (lock) {
			lockInputs(component);
		}
		return component;
	}

	private static void lockInputs(Component component) {
		if (component instanceof JTextComponent) {
			((JTextComponent) component).setEditable(false);
		} else if (component instanceof AbstractButton || component instanceof JComboBox
				|| component instanceof JSpinner || component instanceof JList || component instanceof JTable) {
			component.setEnabled(false);
		} else if (component instanceof Container) {
			for (Component child : ((Container) component).getComponents()) {
				lockInputs(child);
			}
		}
	}
}
