package com.garsazo.quickreceipt.support;

/**
 * A table column: its title, width weight and alignment.
 */
public final class NamedEntry {

	private String name;
	private int width;
	private int alignment;

	public NamedEntry(String name, int width, int alignment) {
		this.name = name;
		this.width = width;
		this.alignment = alignment;
	}

	public String getName() {
		return name;
	}
}
