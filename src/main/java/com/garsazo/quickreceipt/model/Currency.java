/*
 * Holds one currency's identity and display format, and moves it to and from a small XML form.
 * toXml writes one <currency> element per object. parseXml builds a JDOM tree and hands it to the
 * recursive parseNode, which starts a fresh Currency at each <currency> element, copies leaf text
 * into the field named by the enclosing element, and appends the object to the shared list when
 * that element closes. loadAll fetches stored currencies through CurrencyDao, and
 * getDecimalPattern turns the digit count into a number-format pattern.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.CurrencyDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

public final class Currency {
	
	/**
	 * Stays -1 until setId or a parsed <id> element supplies a value.
	 */
	private long id = -1;
	private String country = "", name = "", symbol = "";
	// Is default currency?
	private boolean isDefault = false, showDefault = false;
	// Currency format
	private int digits = 2;
	private String subunit = "Cents", unit = "Dollars";
	
	
	/**
	 * Text fields pass through ReceiptUtils.escapeXml, while id, the default flag and digits are
	 * written as plain numbers and booleans that parseNode reads back.
	 */
	protected final String toXml() {
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("<currency>");
    	sb.append("<id>" + this.id + "</id>");
    	sb.append("<name>" + ReceiptUtils.escapeXml(this.name) + "</name>");
    	sb.append("<country>" + ReceiptUtils.escapeXml(this.country) + "</country>");
    	sb.append("<symbol>" + ReceiptUtils.escapeXml(this.symbol) + "</symbol>");
    	sb.append("<unit>" + ReceiptUtils.escapeXml(this.unit) + "</unit>");
    	sb.append("<subunit>" + ReceiptUtils.escapeXml(this.subunit) + "</subunit>");
    	sb.append("<default>" + this.isDefault + "</default>");
    	sb.append("<digit>" + this.digits + "</digit>");
    	sb.append("<showDefault>" + false + "</showDefault>");
    	sb.append("</currency>");
    	
    	return sb.toString();
	}
	
	/**
	 * Returns an empty list for blank input, and also when parsing throws, since both exceptions
	 * are printed rather than passed on. The Currency created here only receives text that sits
	 * outside any <currency> element, and it is never added to the list.
	 */
	protected static ArrayList parseXml(String xml) {
		SAXBuilder builder = null;
		Document d = null;
		String thisNode = "";
		
		StringReader r = new StringReader(xml);
		Currency currency = new Currency();
		ArrayList currencyList = new ArrayList();
		
		if(xml.trim().length() > 0) {
			builder = new SAXBuilder();
			// Do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			try {
				d = builder.build(r);
				
				parseNode(currencyList, currency, thisNode, d, 0);
			} 
			catch(JDOMException jex) { jex.printStackTrace(); } 
			catch(IOException ioe) { ioe.printStackTrace(); }
		}
		
		return currencyList;
	}
	
	/**
	 * Walks the tree depth first. nodeName carries the name of the element enclosing the current
	 * node, so a Text node is matched against its parent's tag. Text under tags with no branch
	 * here, such as whitespace directly inside <currency>, is dropped.
	 */
	private static void parseNode(ArrayList currencyList, Currency currency, String nodeName, Object node, int depth) {
		if(node instanceof Element) {
			Element element = (Element)node;
			
			// Root of a currency
			if(element.getName().equals("currency")) {
				// Reassigning the parameter scopes the new object to this element's subtree, so
				// sibling currencies never share one instance.
				currency = new Currency();
			}
			
			String elementName = element.getName();
			for(Object child : element.getContent()) {
				parseNode(currencyList, currency, elementName, child, depth+1);
			}
			
			// End of a currency
			if(element.getName().equalsIgnoreCase("currency")) {
				// Added after the children have been visited, so the object is complete and the
				// list keeps the document order of the <currency> elements.
				currencyList.add(currency);
			}
			
			return;
		}
		
		if(node instanceof Document) {
			Document document = (Document)node;
			
            for(Object child : document.getContent()) {
                parseNode(currencyList, currency, nodeName, child, depth+1);
            }
            
            return;
		}
		
		if(node instanceof Text) {
			Text text = (Text)node;
			
			if(nodeName.equals("id")) {
				try {
					// On a non-numeric value the exception is printed and the id keeps its prior
					// value, -1 for a new object.
					currency.id = Long.parseLong(text.getText());
				}
				catch(NumberFormatException ex) { ex.printStackTrace(); } 
				
				return;
			}
			
			if(nodeName.equals("country")) {
				currency.country = text.getText();
				return;
			}
			
			if(nodeName.equals("name")) {
				currency.name = text.getText();
				return;
			}
			
			if(nodeName.equals("symbol")) {
				currency.symbol = text.getText();
				return;
			}
			
			if(nodeName.equals("unit")) {
				currency.unit = text.getText();
				return;
			}

			if(nodeName.equals("subunit")) {
				currency.subunit = text.getText();
				return;
			}
			
			if(nodeName.equals("digit")) {
				try {
					// A non-numeric value leaves digits at its prior value, 2 for a new object.
					currency.digits = Integer.parseInt(text.getText());
				} 
				catch(NumberFormatException ex) { ex.printStackTrace(); }
				
				return;
			}
			
			if(nodeName.equals("default")) {
				// Any text other than "true" in some letter case, including empty text, leaves the
				// flag false.
				if(text.getText().equalsIgnoreCase("TRUE")) currency.isDefault = true;
				else currency.isDefault = false;
				
				return;
			}
			
		}
		
	}
	
	public static ArrayList loadAll(Connection conn) throws DatabaseException {
		CurrencyDao dao = new CurrencyDao();
		return dao.getAllCurrencies(conn);
	}

	@Override
	public final String toString() {
		// Example: country "Japan", name "Yen", symbol "¥" gives "Japan Yen, ¥". Only when all
		// three are empty is the result empty rather than " , ".
		if(country.length() == 0 && name.length() == 0 && symbol.length() == 0) return "";
		return country + " " + name + ", " + symbol;
	}
	

	public final String getCountry() { return country; }
	public final void setCountry(String country) { this.country = country; }
	public final String getName() { return name; }
	public final void setName(String name) { this.name = name; }
	public final long getId() { return id; }
	public final void setId(long id) { this.id = id; }
	public final String getSymbol() { return symbol; }
	public final void setSymbol(String symbol) { this.symbol = symbol; }
	public final boolean isDefault() { return isDefault; }
	public final void setDefault(boolean isDefault) { this.isDefault = isDefault; }
	
	public final String getSubunit() { return subunit; }
	public final void setSubunit(String subunit) { this.subunit = subunit; }
	public final String getUnit() { return unit; }
	public final void setUnit(String unit) { this.unit = unit; }
	public final int getDigits() { return digits; }
	public final void setDigits(int digits) { this.digits = digits; }
	
	/**
	 * Example: digits 2 gives "0.00" and 3 gives "0.000"; zero or negative digits give "0" with no
	 * decimal point.
	 */
	public final String getDecimalPattern() {
		String pattern = "0";
		
		if(this.digits > 0) {
			pattern = pattern + ".";
			for(int i = 0; i < this.digits; i++) {
				pattern = pattern + "0";
			}
		}
		
		return pattern;
	}
	
}
