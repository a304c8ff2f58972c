/*
 * Holds one HTML cell's text and export formatting, with defaults for absent attributes; getNumber
 * parses the text and returns 0 when it is not a number.
 */
package com.garsazo.quickreceipt.listeners;

public final class TableCell {
	String text = "";
	int colspan = 1;
	String align = "left";
	String style = "normal";
	String type = "text";
	
	public TableCell(HtmlToExcelExporter htmlToExcelExporter, String text){
		this.text = text;
	}
	
	public final double getNumber(){
		double d = 0D;
		
		try{
			d = Double.parseDouble(this.text);
		}
		catch(NumberFormatException e){
			d = 0D;
		}
		
		return d;
	}
}
