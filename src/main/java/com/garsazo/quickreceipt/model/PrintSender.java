package com.garsazo.quickreceipt.model;

import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.PrintException;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.standard.PrinterResolution;

public final class PrintSender {
	/**
	 * printable must be a ReceiptRenderer, or the cast throws ClassCastException.
	 */
	public static void printPages(Printable printable, PrinterJob pj) throws PrintException {
		ReceiptRenderer invoice = (ReceiptRenderer)printable;
		
		Paper paper = new Paper();
		
		// use the page width variables from the invoice to resize the printable area of the paper
		paper.setSize(invoice.pageWidth, (int) invoice.lastY);
		paper.setImageableArea(0, 0, invoice.pageWidth, (int) invoice.lastY);
		
		PageFormat pageFormat = new PageFormat();
		pageFormat.setPaper(paper);
		
		Book book = new Book();
		book.append(printable, pageFormat);
		pj.setPageable(book);
		try {
			HashPrintRequestAttributeSet pattr = new HashPrintRequestAttributeSet();
			// The same resolution is requested in both directions, taken from the renderer.
			pattr.add(new PrinterResolution(invoice.pointsPerInch, invoice.pointsPerInch, PrinterResolution.DPI));
			
			pj.print(pattr);
		} catch (PrinterException pe) {
			throw new PrintException(pe);
		}
	}
}
