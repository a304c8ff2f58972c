/*
 * Holds a customer record with billing and shipping address lines, contact details, category ids
 * and notes, and converts it to and from XML. toXml writes every field plus composed address
 * blocks. parseXml parses with JDOM and passes the tree to the recursive parseNode, which creates
 * a new Customer for each <customer> element, fills fields from the text of child elements and
 * appends the object to the shared list when the element closes. loadAll and save hand the work to
 * CustomerDao, and the address builders join the three numbered lines of either block, skipping
 * empty ones.
 */
package com.garsazo.quickreceipt.model;

import com.garsazo.quickreceipt.support.CustomerDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.ReceiptUtils;

import java.io.IOException;
import java.io.StringReader;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Iterator;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.Text;
import org.jdom2.input.SAXBuilder;

/** Customer.
 */


public final class Customer {
	// Record ID
	private long id;
	
	// Customer ID (any text)
	private String customerId;
	
	// Billing Info
	private String billTo, email;
	private String billingAddress1, billingAddress2, billingAddress3, billingTel, billingVat;
	
	// Shipping Info
	private String shippingAddress1, shippingAddress2, shippingAddress3;
	
	// Category
	private long catId;
	/**
	 * Holds Long values; addCategoryId, categoryIdsText and hasCategoryId all rely on that element
	 * type.
	 */
	private ArrayList categoryIds = new ArrayList();
	
	// Extra text
	private String notes, remarks;
	
	/**
	 * Every string starts empty rather than null, so the length checks in the address builders and
	 * the concatenation in toString start from defined values. Setters should not store null,
	 * since those length() calls would then throw.
	 */
	public Customer() {
		// Record ID
		this.id = -1;
		
		// Customer ID (any text)
		this.customerId = "";
		
		// Billing Info
		this.billTo = "";
		this.billingAddress1 = "";
		this.billingAddress2 = "";
		this.billingAddress3 = "";
		this.billingTel = "";
		this.email = "";
		this.billingVat = "";
		
		// Shipping Info
		this.shippingAddress1 = "";
		this.shippingAddress2 = "";
		this.shippingAddress3 = "";
		
		// Category
		this.catId = -1;
		this.categoryIds = new ArrayList();
		
		// Extra text
		this.notes = "";
		this.remarks = "";
		
	}
	
	/**
	 * Joins the fields with no separator, so bill-to "Acme" and address line "1 Main St" give
	 * "Acme1 Main St"; empty fields add nothing.
	 */
	public final String toString() {
		return this.billTo + this.billingAddress1 + this.billingAddress2 + this.billingAddress3 + 
			   this.shippingAddress1 + this.shippingAddress2 + this.shippingAddress3 + this.billingTel + 
			   this.billingVat + this.email; 
	}
	
	/**
	 * The numbered address lines, ids, notes and remarks round-trip through parseNode. The
	 * billing_address and shipping_address elements carry the newline-joined blocks from the Full
	 * getters and are not read back.
	 */
	protected final String toXml() {
    	StringBuffer sb = new StringBuffer();
    	
    	sb.append("<customer>");
    	sb.append("<id>" + this.id + "</id>");
    	sb.append("<customer_id>" + ReceiptUtils.escapeXml(this.customerId) + "</customer_id>");
    	sb.append("<billto>" + ReceiptUtils.escapeXml(this.billTo) + "</billto>");
    	sb.append("<billing_address1>" + ReceiptUtils.escapeXml(this.billingAddress1) + "</billing_address1>");
    	sb.append("<billing_address2>" + ReceiptUtils.escapeXml(this.billingAddress2) + "</billing_address2>");
    	sb.append("<billing_address3>" + ReceiptUtils.escapeXml(this.billingAddress3) + "</billing_address3>");
    	sb.append("<billing_address>" + ReceiptUtils.escapeXml(this.getBillingAddressFull()) + "</billing_address>");
    	sb.append("<billing_tel>" + ReceiptUtils.escapeXml(this.billingTel) + "</billing_tel>");
    	sb.append("<billing_vat>" + ReceiptUtils.escapeXml(this.billingVat) + "</billing_vat>");
    	sb.append("<email>" + ReceiptUtils.escapeXml(this.email) + "</email>");
    	sb.append("<shipping_address1>" + ReceiptUtils.escapeXml(this.shippingAddress1) + "</shipping_address1>");
    	sb.append("<shipping_address2>" + ReceiptUtils.escapeXml(this.shippingAddress2) + "</shipping_address2>");
    	sb.append("<shipping_address3>" + ReceiptUtils.escapeXml(this.shippingAddress3) + "</shipping_address3>");
    	sb.append("<shipping_address>" + ReceiptUtils.escapeXml(this.getShippingAddressFull()) + "</shipping_address>");
    	sb.append("<cat_id>" + this.catId + "</cat_id>");
    	
    	// Category ids are not escaped because categoryIdsText emits only digits, minus signs and
    	// commas.
    	sb.append("<cat_ids>" + this.categoryIdsText() + "</cat_ids>");
    	sb.append("<cus_notes>" + ReceiptUtils.escapeXml(this.notes) + "</cus_notes>");
    	sb.append("<cus_remarks>" + ReceiptUtils.escapeXml(this.remarks) + "</cus_remarks>");
    	
    	sb.append("</customer>");
    	
    	return sb.toString();
	}
	
	/**
	 * Every id is followed by a comma, so ids 3 and 7 give "3,7," and an empty list gives "". The
	 * split in parseNode drops the trailing empty piece. The cast assumes each element is a Long.
	 */
	private String categoryIdsText() {
		String text = "";
		
		for(Iterator i = this.categoryIds.iterator(); i.hasNext(); ) {
			long catId = ((Long)i.next()).longValue();
			text = text + catId + ",";
		}
		
		return text;
	}
	
	/**
	 * Blank input or a parse error yields an empty list; both exceptions are printed and not
	 * rethrown. The Customer made here only collects text lying outside any <customer> element and
	 * is never returned.
	 */
	protected static ArrayList parseXml(String xml) {
		SAXBuilder builder = null;
		Document d = null;
		String thisNode = "";
		
		StringReader r = new StringReader(xml);
		Customer customer = new Customer();
		ArrayList customerList = new ArrayList();
		
		if(xml.trim().length() > 0) {
			builder = new SAXBuilder();
			// Do not resolve external entities or DTDs
			builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
			builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			try {
				d = builder.build(r);
				
				parseNode(customerList, customer, thisNode, d, 0);
			} 
			catch(JDOMException jex) { jex.printStackTrace(); } 
			catch(IOException ioe) { ioe.printStackTrace(); }
		}
		
		return customerList;
	}
	
	/**
	 * The recursion carries the enclosing element's name in nodeName, so each Text node is routed
	 * by its parent tag. Text under unmatched tags, including whitespace between fields, is
	 * ignored.
	 */
	private static void parseNode(ArrayList customerList, Customer customer, String nodeName, Object node, int depth) {
		if(node instanceof Element) {
			Element element = (Element)node;
			
			// Root of a customer
			if(element.getName().equals("customer")) {
				// Reassigning the parameter gives this element's subtree its own object and leaves
				// the caller's reference untouched, so sibling customers stay separate.
				customer = new Customer();
			}
			
			String elementName = element.getName();
			for(Object child: element.getContent()) {
				parseNode(customerList, customer, elementName, child, depth+1);
			}
			
			// End of a customer
			if(element.getName().equalsIgnoreCase("customer")) {
				// Appended only after all children are visited, so the list holds finished objects
				// in document order.
				customerList.add(customer);
			}
			return;
		}
		
		if(node instanceof Document) {
			Document document = (Document)node;
			
            for(Object child : document.getContent()) {
                parseNode(customerList, customer, nodeName, child, depth+1);
            }
            
            return;
		}
		
		if(node instanceof Text) {
			Text text = (Text)node;
			
			if(nodeName.equals("id")) {
				try {
					// A malformed id is printed, and the field keeps its previous value, -1 on a
					// new Customer.
					customer.id = Long.parseLong(text.getText());
				}
				catch(NumberFormatException ex) { ex.printStackTrace(); } 
				
				return;
			}
			
			if(nodeName.equals("customer_id")) {
				customer.customerId = text.getText();
				return;
			}
			
			if(nodeName.equals("billto")) {
				customer.billTo = text.getText();
				return;
			}
			
			if(nodeName.equals("billing_address1")) {
				customer.billingAddress1 = text.getText();
				return;
			}

			if(nodeName.equals("billing_address2")) {
				customer.billingAddress2 = text.getText();
				return;
			}
			
			if(nodeName.equals("billing_address3")) {
				customer.billingAddress3 = text.getText();
				return;
			}
			
			if(nodeName.equals("billing_tel")) {
				customer.billingTel = text.getText();
				return;
			}
			
			if(nodeName.equals("billing_vat")) {
				customer.billingVat = text.getText();
				return;
			}
			
			if(nodeName.equals("email")) {
				customer.email = text.getText();
				return;
			}
			
			if(nodeName.equals("shipping_address1")) {
				customer.shippingAddress1 = text.getText();
				return;
			}

			if(nodeName.equals("shipping_address2")) {
				customer.shippingAddress2 = text.getText();
				return;
			}

			if(nodeName.equals("shipping_address3")) {
				customer.shippingAddress3 = text.getText();
				return;
			}

			if(nodeName.equals("cus_notes")) {
				customer.notes = text.getText();
				return;
			}

			if(nodeName.equals("cus_remarks")) {
				customer.remarks = text.getText();
				return;
			}
			
			// Example: "3,x,7," splits into "3", "x" and "7"; 3 and 7 are added and "x" is skipped
			// silently. Duplicate ids in the text are all added.
			if(nodeName.equals("cat_ids")) {
				String ids = text.getText();
				if(ids.length() > 0) {
					String[] idTexts = ids.split(",");
					for(int i = 0; i < idTexts.length; i++) {
						try {
							customer.addCategoryId(Long.parseLong(idTexts[i]));
						} 
						catch(Exception ignored) { /* ignored */ }
					}
				}
				return;
			}
			
		}
		
	}
	
	/**
	 * Unlike save, this declares no checked exception; whatever CustomerDao.loadCustomers returns
	 * is passed straight through.
	 */
	public static ArrayList loadAll(Connection conn) {
		CustomerDao dao = new CustomerDao();
		return dao.loadCustomers(conn);
	}
	
	/**
	 * Always inserts through CustomerDao.insertCustomer, whatever the current id.
	 */
	public final void save(Connection conn) throws DatabaseException {
		CustomerDao dao = new CustomerDao();
		dao.insertCustomer(conn, this);
	}
	
	public final String getBillingAddress1() { return billingAddress1; }
	public final void setBillingAddress1(String billingAddress1) { this.billingAddress1 = billingAddress1; }
	public final String getBillingAddress2() { return billingAddress2; }
	public final void setBillingAddress2(String billingAddress2) { this.billingAddress2 = billingAddress2; }
	public final String getBillingAddress3() { return billingAddress3; }
	public final void setBillingAddress3(String billingAddress3) { this.billingAddress3 = billingAddress3; }
	public final String getBillTo() { return billTo; }
	public final void setBillTo(String billTo) { this.billTo = billTo; }
	public final String getEmail() { return email; }
	public final void setEmail(String email) { this.email = email; }
	public final long getId() { return id; }
	public final void setBillingTel(String billingTel) { this.billingTel = billingTel; }
	
	public final String getBillingAddressFull() {
		String address = "";
		
		if(this.billingAddress1.length() > 0) address = address + this.billingAddress1;
		if(this.billingAddress2.length() > 0) address = address + "\n" + this.billingAddress2;
		if(this.billingAddress3.length() > 0) address = address + "\n" + this.billingAddress3;
		
		return address.trim();
	}
	
	public final void setBillingVat(String billingVat) { this.billingVat = billingVat; }
	
	/**
	 * Same selection as getBillingAddressFull, but with single spaces between lines, giving one
	 * line such as "Main St Springfield".
	 */
	public final String getBillingAddressInline() {
		String address = "";
		
		if(this.billingAddress1.length() > 0) address = address + this.billingAddress1;
		if(this.billingAddress2.length() > 0) address = address + " " + this.billingAddress2;
		if(this.billingAddress3.length() > 0) address = address + " " + this.billingAddress3;
		
		return address.trim();
	}
	
	public final void setShippingAddress1(String shippingAddress1) { this.shippingAddress1 = shippingAddress1; }
	
	/**
	 * Shipping counterpart of getBillingAddressFull: non-empty lines are joined by newlines and
	 * the outer whitespace is trimmed.
	 */
	public final String getShippingAddressFull() {
		String address = "";
		
		if(this.shippingAddress1.length() > 0) address = address + this.shippingAddress1;
		if(this.shippingAddress2.length() > 0) address = address + "\n" + this.shippingAddress2;
		if(this.shippingAddress3.length() > 0) address = address + "\n" + this.shippingAddress3;
		
		return address.trim();
	}
	
	public final void setShippingAddress2(String shippingAddress2) { this.shippingAddress2 = shippingAddress2; }

	/**
	 * Shipping counterpart of getBillingAddressInline, with single spaces between the non-empty
	 * lines.
	 */
	public final String getShippingAddressInline() {
		String address = "";
		
		if(this.shippingAddress1.length() > 0) address = address + this.shippingAddress1;
		if(this.shippingAddress2.length() > 0) address = address + " " + this.shippingAddress2;
		if(this.shippingAddress3.length() > 0) address = address + " " + this.shippingAddress3;
		
		return address.trim();
	}
	
	public final void setShippingAddress3(String shippingAddress3) { this.shippingAddress3 = shippingAddress3; }
	public final long getCatId() { return catId; }
	public final void setNotes(String notes) { this.notes = notes; }
	public final String getBillingTel() { return billingTel; }
	public final void setRemarks(String remarks) { this.remarks = remarks; }
	public final String getBillingVat() { return billingVat; }
	public final void setCustomerId(String customerId) { this.customerId = customerId; }
	public final String getShippingAddress1() { return shippingAddress1; }
	public final String getShippingAddress2() { return shippingAddress2; }
	public final String getShippingAddress3() { return shippingAddress3; }
	
	public final String getNotes() { return notes; }
	public final String getRemarks() { return remarks; }
	public final String getCustomerId() { return customerId; }
	
	/**
	 * Returns the live list, so a caller that modifies it changes this customer's categories.
	 */
	public final ArrayList getCategoryIds() { return categoryIds; }
	/**
	 * Stores the given list itself; it must hold only Long values for categoryIdsText and
	 * hasCategoryId to work.
	 */
	public final void setCategoryIds(ArrayList categoryIds) { this.categoryIds = categoryIds; }
	public final void setId(long id) { this.id = id; }
	public final void setCatId(long catId) { this.catId = catId;	}
	
	public final void addCategoryId(long cid) { this.categoryIds.add(Long.valueOf(cid)); }
	/**
	 * The long argument is boxed to Long, which matches the Long values that addCategoryId stores;
	 * equality is by value.
	 */
	public final boolean hasCategoryId(long id) { return this.categoryIds.contains(id); }
	
	/**
	 * true selects the shipping line and false the billing line; getAddress2 and getAddress3
	 * follow the same rule.
	 */
	public final String getAddress1(boolean shipping) { 
		if(shipping) return shippingAddress1; 
		else return billingAddress1;
	}

	public final String getAddress2(boolean shipping) { 
		if(shipping) return shippingAddress2; 
		else return billingAddress2;
	}
	
	public final String getAddress3(boolean shipping) { 
		if(shipping) return shippingAddress3; 
		else return billingAddress3;
	}

}
