package com.garsazo.quickreceipt.app;

/**
 * A window listener that sets the focus on a specified component when the
 * window's windowOpened event is detected.
 */
final class FocusOnOpenListener2 extends java.awt.event.WindowAdapter {
	// Instance fields
	private final javax.swing.JButton okButton;

	// Constructor
	FocusOnOpenListener2( ContactDialog dialog, javax.swing.JButton button ) {
		okButton = button;
	}
	/**
	 * Focus is requested on windowOpened because the button can only take focus once the dialog is
	 * showing. The dialog argument is not kept.
	 */
	public final void windowOpened( java.awt.event.WindowEvent event ) {
		okButton.requestFocus();
	}
}
