/*
 * Combines static Swing helpers (padding wrappers, a right-aligned dialog button row, a help menu
 * bar) with instance methods that read, insert, update and delete customer rows over a JDBC
 * connection the caller supplies. Each write refreshes the customer's category links through
 * CustomerCategoryDao after the main statement, on the same connection. The SQL strings are fields
 * whose placeholder order must match the indexes bound in each method. SQLException is wrapped in
 * DatabaseException, and loadCustomers rethrows any failure without declaring it.
 */
package com.garsazo.quickreceipt.support;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import com.garsazo.quickreceipt.dao.CustomerCategoryDao;
import com.garsazo.quickreceipt.model.Customer;

public class CustomerDao {

	/**
	 * Column names here must match those read in loadCustomers; the ORDER BY sorts the list by
	 * customer id, then bill-to name.
	 */
	private String selectSql = " SELECT cus_id, cus_customer_id, "
			+ "cus_billto, "
			+ "cus_billing_address1, "
			+ "cus_billing_address2,  cus_billing_address3, "
			+ "cus_billing_tel, "
			+ "cus_billing_vat, "
			+ "cus_email, "
			+ "cus_shipping_address1, cus_shipping_address2, cus_shipping_address3, "
			+ "cat_id, " + "cus_notes, " + "cus_remarks"
			+ " FROM customer ORDER BY cus_customer_id ASC, cus_billto ASC";

	/**
	 * Fifteen placeholders, bound by index in insertCustomer: cus_id is 1, cat_id 13, cus_remarks
	 * 15.
	 */
	private String insertSql = " INSERT INTO customer ("
			+ "cus_id, "
			+ "cus_customer_id, "
			+ "cus_billto, "
			+ "cus_billing_address1, "
			+ "cus_billing_address2,  cus_billing_address3, "
			+ "cus_billing_tel, "
			+ "cus_billing_vat, "
			+ "cus_email, "
			+ "cus_shipping_address1, cus_shipping_address2, cus_shipping_address3, "
			+ "cat_id, cus_notes, cus_remarks " + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) ";

	/**
	 * Unlike insertSql, cus_id is the last placeholder (15) and sits in the WHERE clause, so every
	 * other column binds one index lower than in the insert.
	 */
	private String updateSql = " UPDATE customer SET "
			+ "cus_customer_id = ?, "
			+ "cus_billto = ?, "
			+ "cus_billing_address1 = ?, "
			+ " cus_billing_address2 = ?, "
			+ "cus_billing_address3 = ?, "
			+ "cus_billing_tel = ?, "
			+ "cus_billing_vat = ?, "
			+ "cus_email = ?, "
			+ "cus_shipping_address1 = ?, "
			+ "cus_shipping_address2 = ?, "
			+ "cus_shipping_address3 = ?, "
			+ "cat_id = ?, "
			+ "cus_notes = ?, " + "cus_remarks = ? WHERE cus_id = ? ";

	private String deleteSql = " DELETE FROM customer WHERE cus_id = ? ";

	/**
	 * Uses wrapPanel with fill false, so the content keeps its preferred height at the top of the
	 * scroll view instead of stretching.
	 */
	public static FastScrollPane wrapComponent(JComponent component) {
		FastScrollPane scroller = new FastScrollPane(wrapPanel(component,
				false));
		scroller.setBorder(null);
		return scroller;
	}

	public static JMenuBar createHelpMenuBar(Localizer localizer,
			String url1, String url2, String url3) {
		JMenuBar mb = new JMenuBar();
		// The glue takes up the free width, pushing the help button to the right edge of the menu
		// bar.
		mb.add(Box.createHorizontalGlue());
		mb.add(createHelpButton(localizer, url1, url2, url3, false));
		return mb;
	}

	private static JButton createHelpButton(Localizer localizer, String url1,
			String url2, String url3, boolean haveText) {
		// Passes false for both the large-icon and text flags, so whatever haveText holds, the
		// button gets the small icon and a tooltip.
		return buildHelpButton(localizer, url1, url2, url3, false, false);
	}

	private static JButton buildHelpButton(Localizer localizer, String url1,
			String url2, String url3, boolean useLargeIcon, boolean haveText) {

		// The small-icon button is built first and replaced when useLargeIcon is true.
		JButton button = new JButton(ImageLoader.loadIcon("images/help16.png"));

		if (useLargeIcon) {
			button = new JButton(ImageLoader.loadIcon("images/help24.png"));
		}

		// Without visible text the localized label becomes the tooltip, so an icon-only button
		// still has a hover description.
		if (haveText) {
			button.setText(localizer.getString("menu.help"));
		} else {
			button.setToolTipText(localizer.getString("menu.help"));
		}

		// The following settings strip background, border and focus painting so the button draws
		// as a bare icon with a hand cursor.
		button.setCursor(new Cursor(Cursor.HAND_CURSOR));
		button.setFocusable(false);
		button.setBackground(null);
		button.setBorderPainted(false);
		button.setForeground(null);
		button.setContentAreaFilled(false);
		button.setFocusPainted(false);
		button.setVerticalTextPosition(SwingConstants.BOTTOM);
		button.setHorizontalTextPosition(SwingConstants.CENTER);
		// Arguments go in as url2, url3, url1, so the listener opens url2 for language zh, url3
		// for gb and url1 for any other language.
		button.addActionListener(new HelpActionListener(url2, url3, url1));

		return button;
	}

	/**
	 * The overloads differ only in which buttons are null; layoutButtons skips null ones.
	 */
	public static JPanel createButtonPanel(JButton btnOk) {
		return layoutButtons(btnOk, null, null);
	}

	public static JPanel createButtonPanel(JButton btnOk,
			JButton btnCancel) {
		return layoutButtons(btnOk, btnCancel, null);
	}

	public static JPanel createButtonPanel(JButton btnOk,
			JButton btnCancel, JButton btnHelp) {
		return layoutButtons(btnOk, btnCancel, btnHelp);
	}

	private static JPanel layoutButtons(JButton btnOk, JButton btnCancel,
			JButton btnHelp) {

		// prepareButton returns at once for null, so absent buttons pass through untouched.
		prepareButton(btnOk);
		prepareButton(btnCancel);
		prepareButton(btnHelp);

		List<JButton> buttons = new ArrayList<JButton>(3);

		// On Mac the order is Help, Cancel, OK, putting OK rightmost; elsewhere OK comes first.
		// For example, OK and Cancel alone give Cancel, OK on Mac and OK, Cancel otherwise.
		if (ReceiptUtils.isMac()) {
			if (btnHelp != null) {
				buttons.add(btnHelp);
			}
			if (btnCancel != null) {
				buttons.add(btnCancel);
			}
			if (btnOk != null) {
				buttons.add(btnOk);
			}
		} else {
			if (btnOk != null) {
				buttons.add(btnOk);
			}
			if (btnCancel != null) {
				buttons.add(btnCancel);
			}
			if (btnHelp != null) {
				buttons.add(btnHelp);
			}
		}

		// With every button null the list is empty; max keeps the column count at 1. GridLayout
		// gives each button the same size with 5-pixel gaps.
		int columns = Math.max(1, buttons.size());
		JPanel innerPanel = new JPanel(new GridLayout(1, columns, 5, 5));
		for (JButton button : buttons) {
			innerPanel.add(button);
		}

		// The right-aligned FlowLayout keeps the grid at its preferred size instead of stretching
		// it across the dialog.
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		panel.add(innerPanel);

		panel = wrapPanel(panel, false);

		return panel;
	}

	private static void prepareButton(JButton button) {
		if (button == null) {
			return;
		}
		// The icon is removed before sizeButton measures, so the enforced size is based on text
		// only.
		button.setIcon(null);
		sizeButton(button);
	}

	private static void sizeButton(JButton button) {

		// Enforces a minimum of 80x26 pixels while keeping larger preferred sizes: a preferred
		// 60x22 becomes 80x26, and 120x30 stays 120x30.
		Dimension d = button.getPreferredSize();
		int width = Math.max(d.width, 80);
		int height = Math.max(d.height, 26);

		button.setPreferredSize(new Dimension(width, height));
	}

	/**
	 * Adds a 10-pixel top and bottom and 15-pixel left and right empty border. With fill true the
	 * padded panel takes the outer center and stretches; with fill false it goes to NORTH and
	 * keeps its preferred height.
	 */
	public static JPanel wrapPanel(JComponent component, boolean fill) {

		JPanel panel = new JPanel(new BorderLayout());
		panel.setBorder(BorderFactory.createEmptyBorder(10, 15, 10, 15));
		panel.add(component, BorderLayout.CENTER);

		JPanel outerPanel = new JPanel(new BorderLayout());

		if (fill) {
			outerPanel.add(panel, BorderLayout.CENTER);
		} else {
			outerPanel.add(panel, BorderLayout.NORTH);
		}

		return outerPanel;

	}

	/**
	 * Builds one Customer per row in the select order, an empty list for an empty table.
	 * SQLException becomes DatabaseException, and the outer catch rethrows every Throwable
	 * unchanged through sneakyThrow, so the method either returns the list or throws, never null.
	 */
	public ArrayList loadCustomers(Connection connection) {

		try {

			ArrayList customerList = new ArrayList();

			try {

				ResultSet rs = null;

				PreparedStatement ps = connection.prepareStatement(selectSql);
				try {
				rs = ps.executeQuery();

				while (rs.next()) {

					Customer c = new Customer();

					c.setId(rs.getLong("cus_id"));
					c.setCustomerId(rs.getString("cus_customer_id"));
					c.setBillTo(rs.getString("cus_billto"));
					c.setBillingAddress1(rs.getString("cus_billing_address1"));
					c.setBillingAddress2(rs.getString("cus_billing_address2"));
					c.setBillingAddress3(rs.getString("cus_billing_address3"));
					c.setBillingTel(rs.getString("cus_billing_tel"));
					c.setBillingVat(rs.getString("cus_billing_vat"));
					c.setEmail(rs.getString("cus_email"));
					c.setShippingAddress1(rs.getString("cus_shipping_address1"));
					c.setShippingAddress2(rs.getString("cus_shipping_address2"));
					c.setShippingAddress3(rs.getString("cus_shipping_address3"));
					c.setCatId(rs.getLong("cat_id"));
					c.setNotes(rs.getString("cus_notes"));
					c.setRemarks(rs.getString("cus_remarks"));
					// One extra category lookup per customer row, made while the result set is
					// still being read.
					c.setCategoryIds(CustomerCategoryDao.findCategoryIds(c.getId()));

					customerList.add(c);

				}

				} finally {
					// Closing the statement in finally also closes its result set under JDBC, even
					// if mapping a row fails.
					ps.close();
				}

			}

			catch (SQLException e) {
				throw new DatabaseException(e);
			}

			return customerList;

		} catch (Throwable t) {
			// sneakyThrow throws from inside and never returns; the throw keyword here only
			// satisfies the compiler's check that the method returns or throws.
			throw sneakyThrow(t);
		}

	}

	/**
	 * The caller supplies cus_id. The category links are written only after the customer row has
	 * been inserted and its statement closed.
	 */
	public void insertCustomer(Connection connection, Customer c)
			throws DatabaseException {

		try {

			PreparedStatement ps = connection.prepareStatement(insertSql);
			try {

			ps.setLong(1, c.getId());
			ps.setString(2, c.getCustomerId());
			ps.setString(3, c.getBillTo());
			ps.setString(4, c.getBillingAddress1());
			ps.setString(5, c.getBillingAddress2());
			ps.setString(6, c.getBillingAddress3());
			ps.setString(7, c.getBillingTel());
			ps.setString(8, c.getBillingVat());
			ps.setString(9, c.getEmail());
			ps.setString(10, c.getShippingAddress1());
			ps.setString(11, c.getShippingAddress2());
			ps.setString(12, c.getShippingAddress3());
			ps.setLong(13, c.getCatId());
			ps.setString(14, c.getNotes());
			ps.setString(15, c.getRemarks());

			ps.executeUpdate();
			} finally {
				ps.close();
			}

			CustomerCategoryDao.insertLinks(connection, c);

		}

		catch (SQLException e) {
			throw new DatabaseException(e);
		}

	}

	/**
	 * Overwrites every column of the row matching cus_id, then replaces the category links: all of
	 * the customer's links are deleted first, so only the current set is left after the insert.
	 */
	public void updateCustomer(Connection connection, Customer c)
			throws DatabaseException {

		try {

			PreparedStatement ps = connection.prepareStatement(updateSql);

			ps.setString(1, c.getCustomerId());
			ps.setString(2, c.getBillTo());
			ps.setString(3, c.getBillingAddress1());
			ps.setString(4, c.getBillingAddress2());
			ps.setString(5, c.getBillingAddress3());
			ps.setString(6, c.getBillingTel());
			ps.setString(7, c.getBillingVat());
			ps.setString(8, c.getEmail());
			ps.setString(9, c.getShippingAddress1());
			ps.setString(10, c.getShippingAddress2());
			ps.setString(11, c.getShippingAddress3());
			ps.setLong(12, c.getCatId());
			ps.setString(13, c.getNotes());
			ps.setString(14, c.getRemarks());
			ps.setLong(15, c.getId());

			ps.executeUpdate();
			ps.close();

			CustomerCategoryDao.deleteByCustomer(connection, c.getId());
			CustomerCategoryDao.insertLinks(connection, c);

		}

		catch (SQLException e) {
			throw new DatabaseException(e);
		}

	}

	/**
	 * Deletes the customer row and then its category links, both on the same connection.
	 */
	public void deleteCustomer(Connection connection, Customer c)
			throws DatabaseException {

		try {

			PreparedStatement ps = connection.prepareStatement(deleteSql);
			ps.setLong(1, c.getId());
			ps.executeUpdate();
			ps.close();

			CustomerCategoryDao.deleteByCustomer(connection, c.getId());

		}

		catch (SQLException e) {
			throw new DatabaseException(e);
		}

	}

	// rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(
			Throwable thrown) throws T {
		// The cast to T is unchecked and erased at runtime, so the original Throwable is thrown
		// as-is; the RuntimeException return type lets callers write throw sneakyThrow(t).
		throw (T) thrown;
	}

}
