/*
 * Builds an email draft and hands it to the desktop to open, and separately reads and writes rows
 * of the CATEGORY table. createMailDraft assembles a MIME message with a plain-text body and an
 * optional file part, writes it to a temporary .eml file and asks the desktop to open it, falling
 * back to a localized error dialog. Each data method prepares one of the SQL strings held in the
 * fields on a connection the caller supplies, wraps any SQLException in DatabaseException, and
 * leaves the connection open for the caller.
 */
package com.garsazo.quickreceipt.support;

import jakarta.mail.Message;
import jakarta.mail.Session;
import jakarta.mail.internet.InternetAddress;
import jakarta.mail.internet.MimeBodyPart;
import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

import java.awt.Desktop;
import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Properties;

import javax.swing.JFrame;

import com.garsazo.quickreceipt.model.Category;

public class CategoryDao {
	private String selectSql = " SELECT CAT_ID, CAT_NAME FROM CATEGORY ORDER BY CAT_NAME ASC";
	private String insertSql = " INSERT INTO CATEGORY (CAT_ID, CAT_NAME) VALUES (?, ?) ";
	private String updateSql = " UPDATE CATEGORY SET CAT_NAME = ? WHERE CAT_ID = ? ";
	private String deleteSql = " DELETE FROM CATEGORY WHERE CAT_ID = ? ";

	public static void createMailDraft(String to, String subject, String body, File attachment) {
		try {
			Properties props = new Properties();
			Session session = Session.getDefaultInstance(props, null);
			MimeMessage message = new MimeMessage(session);
			// An empty recipient leaves the TO header unset, so the draft opens with no addressee;
			// a null one throws and is caught by the outer handler, which only prints the stack
			// trace.
			if (to.length() > 0) {
				message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
			}
			message.setSubject(subject);

			// Mark the message as an unsent draft so the mail client opens it for editing
			message.setHeader("X-Unsent", "1");
			message.setHeader("X-Uniform-Type-Identifier", "com.apple.mail-draft");

			MimeMultipart multipart = new MimeMultipart();
			MimeBodyPart bodyPart = new MimeBodyPart();

			// Multiline mode makes $ match before each line break, so "Total: 5  \nThanks\t"
			// becomes "Total: 5\nThanks".
			String cleanBody = body.replaceAll("(?m)[ \t]+$", "");

			bodyPart.setText(cleanBody, "UTF-8");

			// Set after setText so these values replace the Content-Type header that setText
			// wrote.
			bodyPart.setHeader("Content-Transfer-Encoding", "quoted-printable");
			bodyPart.setHeader("Content-Type", "text/plain; charset=UTF-8");

			multipart.addBodyPart(bodyPart);

			// A missing file is skipped without notice, so the draft still opens with just the
			// body.
			if (attachment != null && attachment.exists()) {
				MimeBodyPart attachmentPart = new MimeBodyPart();
				attachmentPart.attachFile(attachment);
				multipart.addBodyPart(attachmentPart);
			}

			message.setContent(multipart);
			// Must run before writeTo so the written headers match the assembled content.
			message.saveChanges();

			File tempEml = File.createTempFile("draft_", ".eml");
			// The file is deleted when the JVM exits, so the mail client must have read it by
			// then.
			tempEml.deleteOnExit();

			try (FileOutputStream out = new FileOutputStream(tempEml)) {
				message.writeTo(out);
			}

			// A failed open and a desktop without OPEN support both end in the same error dialog.
			if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.OPEN)) {
				try {
					Desktop.getDesktop().open(tempEml);
				} catch (Exception e) {
					showMailError();
				}
			} else {
				showMailError();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void showMailError() {
		Localizer localizer = new Localizer();
		String[] msg = new String[] { localizer.getString("documentFrame.messagingError") };
		AccountDao.showDialog(new JFrame(), localizer.getString("documentFrame.mail"),
				localizer.getString("documentFrame.mail"), msg, null);
	}

	/**
	 * Returns an untyped list of Category objects ordered by name; an empty table yields an empty
	 * list.
	 */
	public ArrayList listCategories(Connection con) throws DatabaseException {
		ArrayList catList = new ArrayList();
		try (PreparedStatement stmt = con.prepareStatement(selectSql);
				ResultSet rs = stmt.executeQuery()) {

			while (rs.next()) {
				Category category = new Category();
				category.setId(rs.getLong("CAT_ID"));
				category.setName(rs.getString("CAT_NAME"));
				catList.add(category);
			}
			stmt.close();

			return catList;
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * The id comes from the caller; nothing here generates one.
	 */
	public void insert(Connection con, Category category) throws DatabaseException {
		try (PreparedStatement stmt = con.prepareStatement(insertSql)) {

			stmt.setLong(1, category.getId());
			stmt.setString(2, category.getName());

			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Changes only the name; an id matching no row updates nothing and raises no error.
	 */
	public void update(Connection con, Category category) throws DatabaseException {
		try (PreparedStatement stmt = con.prepareStatement(updateSql)) {

			stmt.setString(1, category.getName());
			stmt.setLong(2, category.getId());

			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

	public void delete(Connection con, Category category) throws DatabaseException {
		try (PreparedStatement stmt = con.prepareStatement(deleteSql)) {

			stmt.setLong(1, category.getId());
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			throw new DatabaseException(e);
		}
	}

}
