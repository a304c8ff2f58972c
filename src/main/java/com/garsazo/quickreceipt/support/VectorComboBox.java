/*
 * Combo box built on a Vector; the no-argument form starts empty.
 */
package com.garsazo.quickreceipt.support;

import java.util.Vector;

import javax.swing.JComboBox;

public final class VectorComboBox extends JComboBox
{
	public VectorComboBox()
	{
		this(new Vector());
	}

	public VectorComboBox(Vector v)
	{
		super(v);
	}
}
