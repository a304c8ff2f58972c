/*
 * Adds two logging levels just above INFO (800), at 853 and 854, so any logger or handler that
 * accepts INFO also accepts them.
 */
package com.garsazo.quickreceipt.support;

import java.util.logging.Level;

public final class ConsoleLevel extends Level
{

	public static Level stdout = new ConsoleLevel("STDOUT", Level.INFO.intValue() + 53);
	public static Level stderr = new ConsoleLevel("STDERR", Level.INFO.intValue() + 54);

	private ConsoleLevel(String name, int value)
	{
		super(name, value);
	}
}
