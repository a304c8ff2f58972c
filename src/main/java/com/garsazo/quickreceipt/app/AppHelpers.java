/*
 * Static helpers for a Swing desktop app. They build the localized menu bar, count trial uses in
 * encrypted user Preferences, encrypt and decrypt short strings, open and shut down the embedded
 * HSQLDB database, and read and write settings rows through AppPaths. They also apply the look and
 * feel and shared colors, write PDF metadata, draw QR codes, create a desktop shortcut through
 * generated VBScript, and send a simple HTTPS GET. The public static colors and balloonStyle are
 * filled by applyLookAndFeel and read by other code, including createMenuBar's Order menu, so
 * applyLookAndFeel should run first. Most database helpers open their own connection through
 * openDatabase, which yields null when the database files are absent.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.dao.UuidGenerator;
import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.support.AccountDao;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.FileUtil;
import com.garsazo.quickreceipt.support.LayerLock;
import com.garsazo.quickreceipt.support.LicenseChecker;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;
import com.garsazo.quickreceipt.support.Spacing;
import com.formdev.flatlaf.FlatDarkLaf;
import com.formdev.flatlaf.FlatLightLaf;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Properties;
import java.util.prefs.Preferences;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.FontUIResource;
import javax.xml.transform.TransformerException;

import net.java.balloontip.styles.BalloonTipStyle;
import net.java.balloontip.styles.EdgedBalloonStyle;

import org.apache.commons.codec.binary.Base64;
import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchemaBasic;
import org.apache.jempbox.xmp.XMPSchemaDublinCore;
import org.apache.jempbox.xmp.XMPSchemaPDF;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentCatalog;
import org.apache.pdfbox.pdmodel.common.PDMetadata;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.jsse.provider.BouncyCastleJsseProvider;

public class AppHelpers {
	/**
	 * Scratch fields reused while createMenuBar assembles each menu; every call starts a new bar,
	 * so items from an earlier call are not carried over.
	 */
	private JMenuBar menuBar;
	private JMenu menu;
	private JMenuItem menuItem;
	/**
	 * Frame passed to the constructor; its messages bundle supplies every menu label built here.
	 */
	private MainFrame settings;
	/**
	 * Shared palette, null until applyLookAndFeel assigns it; the DARK theme overrides most
	 * entries after the light defaults are set.
	 */
	public static Color tealAccent, slateColor, lightText, lightIcon, paleTeal, turquoise, blueColor, turquoiseAlt;
	public static Color blackText, lightGray, whiteBackground, blackBorder, whiteButton, blackButton, blueDark;
	public static Color whiteLabel, brightBlue, paleYellow, blackTitle, whiteTitle, blackTitleBg, lightGrayBorder;
	public static Color redColor;
	/**
	 * Tooltip balloon style; applyLookAndFeel swaps its fill and border colors for the DARK theme.
	 */
	public static BalloonTipStyle balloonStyle;
	
	/**
	 * Menus are added in a fixed order: File, then Settings and Customize Document only while
	 * LayerLock is unlocked, then Tools, then Help. An Order menu comes last when no valid license
	 * is present. The listener receives each item's action command (for example "BACKUP"), so
	 * renaming a command string changes what the listener sees.
	 */
	public final JMenuBar createMenuBar(ActionListener listener) {
		menuBar = new JMenuBar();

		// ****File
		menu = new JMenu("<html>"+settings.messages.getString("menu.file")+"</html>");
		if(ReceiptUtils.isMac())
			menu = new JMenu(settings.messages.getString("menu.file"));
		menu.setMnemonic(KeyEvent.VK_F);
		menuItem = createMenuItem(settings.messages.getString("menu.switchWorkspace"),
				KeyEvent.VK_S, null, "WORKSPACE", listener);
		menu.add(menuItem);

		// Quit is added only off the Mac, with an accelerator built from the platform's menu
		// shortcut modifier plus Q.
		if (!ReceiptUtils.isMac()) {
			menu.addSeparator();
			menuItem = createMenuItem(settings.messages.getString("menu.quit"),
							KeyEvent.VK_Q, KeyStroke.getKeyStroke(KeyEvent.VK_Q,
							Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx()),
							"QUIT", listener);
			menu.add(menuItem);
		}

		menuBar.add(menu);
		
		// The Settings and Customize Document menus exist only while LayerLock reports unlocked.
		if (LayerLock.isUnlocked()) {
			// ****Settings
			menu = new JMenu("<html>"+settings.messages.getString("menu.settings")+"</html>");
			if(ReceiptUtils.isMac())
				menu = new JMenu(settings.messages.getString("menu.settings"));
			menu.setMnemonic(KeyEvent.VK_S);
			menuItem = createMenuItem(settings.messages.getString("menu.folderManagement"),
					KeyEvent.VK_F, null, "FOLDER_MANAGEMENT", listener);
			menu.add(menuItem);

			menu.addSeparator();

			menuItem = createMenuItem(settings.messages.getString("menu.salesList"),
					KeyEvent.VK_S, null, "SALES", listener);
			menu.add(menuItem);
			menuItem = createMenuItem(settings.messages.getString("menu.note"),
					KeyEvent.VK_N, null, "NOTE", listener);
			menu.add(menuItem);
			menuItem = createMenuItem(settings.messages.getString("menu.status"),
					KeyEvent.VK_S, null, "STATUS", listener);
			menu.add(menuItem);
			menuItem = createMenuItem(settings.messages.getString("menu.qrcodeList"),
					KeyEvent.VK_Q, null, "QRCODE", listener);
			menu.add(menuItem);

			menu.addSeparator();

			menuItem = createMenuItem(settings.messages.getString("menu.printer"),
					KeyEvent.VK_P, null, "PRINTER", listener);
			menu.add(menuItem);

			menu.addSeparator();

			menuItem = createMenuItem(settings.messages.getString("zoomFrame.zoom"),
					KeyEvent.VK_U, null, "USER_INTERFACE", listener);
			menu.add(menuItem);

			menuBar.add(menu);
			
			// ****Customized Document
			menu = new JMenu("<html>"+settings.messages.getString("menu.customizeDocument")+"</html>");
			if(ReceiptUtils.isMac())
				menu = new JMenu(settings.messages.getString("menu.customizeDocument"));
			menu.setMnemonic(KeyEvent.VK_D);
			// Covers the first three document types. Each submenu takes its title from the type's
			// NumberSequence rename. Its two items carry commands such as "NUMBER_" or "DESIGN_"
			// followed by DOC_TYPES_UPPER[i], so index 0 pairs with the first upper-case type
			// name.
			for (int i = 0; i < 3; i++) {
				NumberSequence numberSequence = NumberSequence.forType(NumberSequence.DOC_TYPES[i]);
				JMenu customize = new JMenu(numberSequence.getRename());
				menuItem = createMenuItem(settings.messages.getString("menu.number"),
						KeyEvent.VK_N, null, "NUMBER_"+NumberSequence.DOC_TYPES_UPPER[i], listener);
				customize.add(menuItem);
				menuItem = createMenuItem(settings.messages.getString("menu.design"),
						KeyEvent.VK_D, null, "DESIGN_"+NumberSequence.DOC_TYPES_UPPER[i], listener);
				customize.add(menuItem);
				menu.add(customize);
			}
			menu.addSeparator();
			menuItem = createMenuItem(settings.messages.getString("menu.documentPreferences"),
					KeyEvent.VK_P, null, "PREFERENCES", listener);
			menu.add(menuItem);
			menuBar.add(menu);
		}
		
		// ****Tools
		menu = new JMenu("<html>"+settings.messages.getString("menu.tools")+"</html>");
		if(ReceiptUtils.isMac())
			menu = new JMenu(settings.messages.getString("menu.tools"));
		menu.setMnemonic(KeyEvent.VK_T);
		// Password and recovery items, like Restore and the scheduled backup entry below, appear
		// only when unlocked; Backup is always present.
		if (LayerLock.isUnlocked()) {
			menuItem = createMenuItem(settings.messages.getString("menu.setPassword"),
					KeyEvent.VK_S, null, "PASSWORD", listener);
			menu.add(menuItem);
			menuItem = createMenuItem(settings.messages.getString("menu.recovery"),
					KeyEvent.VK_O, null, "RECOVERY", listener);
			menu.add(menuItem);
			menu.addSeparator();
		}
		menuItem = createMenuItem(settings.messages.getString("menu.backup"),
				KeyEvent.VK_B, null, "BACKUP", listener);
		menu.add(menuItem);
		if (LayerLock.isUnlocked()) {
			menuItem = createMenuItem(settings.messages.getString("menu.restore"),
					KeyEvent.VK_R, null, "RESTORE", listener);
			menu.add(menuItem);
			
			menu.addSeparator();
			menuItem = createMenuItem(settings.messages.getString("backupFrame.regularBackup"),
					KeyEvent.VK_R, null, "REGULAR_BACKUP", listener);
			menu.add(menuItem);
		}
		menuBar.add(menu);

		// ****Help
		menu = new JMenu("<html>"+settings.messages.getString("menu.help")+"</html>");
		if(ReceiptUtils.isMac())
			menu = new JMenu(settings.messages.getString("menu.help"));
		menu.setMnemonic(KeyEvent.VK_H);
		menuBar.add(menu);
		
		menuItem = createMenuItem(settings.messages.getString("menu.helpContent"),
				KeyEvent.VK_H, KeyStroke.getKeyStroke("F1"), "HELP", listener);
		menu.add(menuItem);

		menuItem = createMenuItem(settings.messages.getString("menu.qsg"),
				KeyEvent.VK_Q, null, "QSG", listener);
		menu.add(menuItem);
		
		menuItem = createMenuItem(settings.messages.getString("menu.videoTutorials"),
				KeyEvent.VK_V, null, "VIDEO_TUTORIALS", listener);
		menu.add(menuItem);
	
		menuItem = createMenuItem(settings.messages.getString("menu.onlineDocumentation"),
				KeyEvent.VK_O, null, "ONLINE_DOC", listener);
		menu.add(menuItem);
		
		menuItem = createMenuItem(settings.messages.getString("menu.userguide"),
				KeyEvent.VK_U, null, "USERGUIDE", listener);
		menu.add(menuItem);

		menu.addSeparator();

		// An unlicensed run offers the trial and register items; a licensed run offers Update
		// instead.
		if (!MainLauncher.licenseValid) {
			menuItem = createMenuItem(settings.messages.getString("menu.trialsLicense"),
					KeyEvent.VK_R, null, "TRIAL_LICENSE", listener);
			menu.add(menuItem);
			menuItem = createMenuItem(settings.messages.getString("menu.register"),
					KeyEvent.VK_R, null, "REGISTER", listener);
			menu.add(menuItem);
		} else {
			menuItem = createMenuItem(settings.messages.getString("menu.update"),
					KeyEvent.VK_U, null, "UPDATE", listener);
			menu.add(menuItem);
		}
		menu.addSeparator();

		menuItem = createMenuItem(settings.messages.getString("menu.contactUs"),
				KeyEvent.VK_C, null, "CONTACT", listener);
		menu.add(menuItem);
		menuItem = createMenuItem(settings.messages.getString("menu.about"),
				KeyEvent.VK_A, null, "ABOUT", listener);
		menu.add(menuItem);
		
		if (!MainLauncher.licenseValid) {
			// The bold font is derived from the Help menu's font before the variable is reassigned
			// to the new Order menu.
			Font f = menu.getFont();
			Font boldFont = f.deriveFont(Font.BOLD);
			// Off the Mac the red comes from HTML markup built from redColor. The Mac label is
			// plain and relies on setForeground alone.
			menu = new JMenu("<html><font color='#" + ReceiptUtils.colorToHex(redColor) + "'><b>"+settings.messages.getString("menu.orderNow")+"</b></html>");
			if(ReceiptUtils.isMac())
				menu = new JMenu(settings.messages.getString("menu.orderNow"));
			menu.setFont(boldFont);
			menu.setForeground(redColor);
			menuItem = createMenuItem(settings.messages.getString("menu.order"),
					KeyEvent.VK_G, null, "ORDER", listener);
			menuItem.setFont(boldFont);
			menuItem.setForeground(redColor);
			menuItem.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			menu.add(menuItem);
			menuBar.add(menu);
		}
		return menuBar;
	}

	/**
	 * A null key leaves the item without an accelerator; every item gets the same listener and is
	 * explicitly enabled.
	 */
	private static JMenuItem createMenuItem(String menuItemText, int mnemonic, KeyStroke key, String actionCommand,
			ActionListener listener) {
		JMenuItem menuItem = new JMenuItem(menuItemText, mnemonic);
		menuItem.setAccelerator(key);

		menuItem.setActionCommand(actionCommand);
		menuItem.addActionListener(listener);
		menuItem.setEnabled(true);
		return menuItem;
	}
	AppHelpers(MainFrame frame) {
		settings = frame;
	}
	/**
	 * A licensed run always passes. Otherwise addUsage adds count to the stored total, and the
	 * answer is false when nothing was stored, when the new total passes 30, or when reading
	 * fails. Example: stored 28, count 2 gives 30 and true; count 3 gives 31 and false.
	 */
	public static boolean isAllowed(int count) {
		if (! MainLauncher.licenseValid) {
			if (addUsage(count) == -1) {
				return false;
			}
		}
		return true;
	}
	/**
	 * Remaining uses are 30 minus the stored count, and the dialog shows only when 0, 5 or 10
	 * remain. Each getUsageCount call re-reads and decrypts the preference.
	 */
	public static void showTrialReminder(Localizer localizer) {
		if ((30 - getUsageCount()) == 0) {
			TrialEndedDialog tur = new TrialEndedDialog(null, localizer, 30 - getUsageCount());
			tur.setVisible(true);
		} else if ((30 - getUsageCount()) == 5 || (30 - getUsageCount()) == 10) {
			TrialEndedDialog tur = new TrialEndedDialog(null, localizer, 30 - getUsageCount());
			tur.setVisible(true);
		}
	}

	// Storing
	public static void storeUsage(int count) {
		try {
			// Convert to string and encrypt
			String encrypted = encrypt(String.valueOf(count));

			// Store in the user preferences
			Preferences localUser = Preferences.userRoot();
			// The same literal key is read by readStoredUsage and hasStoredUsage, so all three
			// must stay identical.
			localUser.put("96823829738374849", encrypted);
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns 0 when no value is stored or when decrypting or parsing fails; stored values of 30
	 * or more are capped, so 42 reads as 30.
	 */
	public static int getUsageCount() {
		try {
			if (!hasStoredUsage()) {
				return 0;
			}

			// Get stored usage count
			String usage = decrypt(readStoredUsage());
			int usageCount = Integer.parseInt(usage);
			if (usageCount < 30) {
				return usageCount;
			} else {
				return 30;
			}
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Needs a value stored beforehand; with none it returns -1 without storing anything.
	 */
	private static int addUsage(int count) {
		try {
			if (!hasStoredUsage()) {
				return -1;
			}
			// Get stored usage count
			String usage = decrypt(readStoredUsage());

			// A total over 30 is still written back, so the count stays at its cap for
			// getUsageCount and every later call keeps failing.
			int usageCount = Integer.parseInt(usage) + count;
			if (usageCount > 30) {
				storeUsage(usageCount);
				return -1;
			} else {
				AppHelpers.storeUsage(usageCount);
				return usageCount;
			}
		} catch (Exception e) {
			return -1;
		}
	}

	/**
	 * Yields the stored encrypted text, or an empty string when the key is absent.
	 */
	private static String readStoredUsage() {
		String licenseKey = "";
		Preferences localUser = Preferences.userRoot();
		licenseKey = localUser.get("96823829738374849", "");
		if (licenseKey.length() == 0) {
			return "";
		} else {
			return licenseKey;
		}
	}

	/**
	 * Reports whether the usage key holds a non-empty value.
	 */
	private static boolean hasStoredUsage() {
		String licenseKey = "";
		Preferences localUser = Preferences.userRoot();
		licenseKey = localUser.get("96823829738374849", "");
		if (licenseKey.length() == 0) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * message is a Localizer key; with params it is formatted instead of looked up plainly. When
	 * the lookup yields only whitespace, the key itself is shown. Newlines become <br> because the
	 * label renders HTML.
	 */
	public static JPanel createMessagePanel(String message, String[] params) {
		Localizer localizer = new Localizer();
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		messagePanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		String text = localizer.getString(message);
		if (params != null) {
			text = localizer.getFormatted(message, params);
		}
		if (text.trim().length() == 0)
			text = message;
		messagePanel.add(new JLabel("<html>"+ReceiptUtils.replaceAll(text, "\n", "<br>")+"</html>"));
		return messagePanel;
	}
	
	/**
	 * Shows message as given, with no lookup; newlines are turned into HTML line breaks.
	 */
	public static JPanel createSimpleMessagePanel(String message) {
		JPanel messagePanel = new JPanel(new FlowLayout(FlowLayout.LEADING, 0, 0));
		messagePanel.setBorder(new EmptyBorder(0, 0, 10, 0));
		messagePanel.add(new JLabel("<html>"+ReceiptUtils.replaceAll(message, "\n", "<br>")+"</html>"));
		return messagePanel;
	}
	
	
	/**
	 * Removes template sections and empty elements with regular expressions over the whole text.
	 */
	public static String stripTemplateTags(String template) {
		// Newlines are swapped for a marker so the "." in the patterns below, which does not match
		// line terminators by default, can span what were separate lines; the marker is turned
		// back into newlines at the end.
		String temp = template.replaceAll("\n", ":_:_:%_%_%");
		temp = temp.replaceAll("<line_item isEmpty=\"true\">.+?</line_item>", "");
		// The ".+" here is greedy, so everything from the first opening tag to the last closing
		// tag goes, including any text between two separate blocks.
		temp = temp.replaceAll("<label_list>.+</label_list>", "");
		temp = temp.replaceAll("<header>.+</header>", "");
		temp = temp.replaceAll("<footer_l>.+</footer_website>", "");
		temp = temp.replaceAll("<font_size>.+</font_size>", "");
		temp = temp.replaceAll("<font>.+</font>", "");
		temp = temp.replaceAll("<default>.+</showDefault>", "");
		temp = temp.replaceAll("<doc_name></doc_name>", "");
		// Rewrites a bare 0.0 element value as 0 before the empty-element pass.
		temp = temp.replaceAll(">0.0<", ">0<");
		// Deletes elements with no content, either paired or self-closing, in one pass; a parent
		// that becomes empty only after this removal is left in place.
		temp = temp.replaceAll("<(\\w+)></\\1>|<\\w+/>", "");
		temp = temp.replaceAll("<doct>(.*?)</doct>", "");
		temp = temp.replaceAll(":_:_:%_%_%", "\n");
		return temp;
	}
	/**
	 * Indexes 0 to 6 map to the seven tax-basis labels; any other index falls back to the same
	 * label as 0.
	 */
	public static String getTaxRateLabel(Localizer messages, int index) {
		switch (index) {
		case 0:
			return messages.getString("taxRateFrame.againstTotal");
		case 1:
			return messages.getString("taxRateFrame.againstTax1");
		case 2:
			return messages.getString("taxRateFrame.againstTotalTax1");
		case 3:
			return messages.getString("taxRateFrame.againstTax2");
		case 4:
			return messages.getString("taxRateFrame.againstTotalTax2");
		case 5:
			return messages.getString("taxRateFrame.againstTax1Tax2");
		case 6:
			return messages.getString("taxRateFrame.againstTotalTax1Tax2");
		default:
			break;
		}
		return messages.getString("taxRateFrame.againstTotal");
	}
	/**
	 * Delegates to UuidGenerator.nextUuid with the given connection and table name; its
	 * DatabaseException propagates.
	 */
	public static long fetchLongValue(Connection connection, String tableName) throws DatabaseException {

		UuidGenerator keyGen = new UuidGenerator();
		return keyGen.nextUuid(connection, tableName);
	}
	/**
	 * Runs two stages. The first checks the license text and may return true early. The second
	 * counts program starts in the CACHE_SIZE setting, and past thresholds the result can turn
	 * false or the process can exit.
	 */
	public static boolean verifyLicense() {
		boolean tampered = true;

		int cache = 0;
		int brightness = 1;

		LicenseChecker vl = new LicenseChecker();
		vl.loadLicense();
		// With a valid license, the id must contain a dash, the owner must be non-empty, and every
		// dash-separated group except the last must have exactly four characters; any miss sets
		// cache to 1 and skips the early return.
		if (MainLauncher.licenseValid) {
			if (vl.getLicenseId().indexOf("-") < 0) {
				cache = 1;
			}
			if (vl.getOwner().length() == 0) {
				cache = 1;
			}
			String[] s = vl.getLicenseId().split("-");
			for (int i = 0; i < s.length - 1; i++) {
				if (s[i].length() != 4) {
					cache = 1;
				}
			}
		}

		// Also reached when no valid license is present, since cache then stays 0. A second
		// checker is loaded, and true is returned unless either its license status or its owner
		// status equals the fixed literal.
		if (cache == 0) {
			String just_for_test = "DUCK";
			LicenseChecker vh = new LicenseChecker();
			vh.loadLicense();
			if (vh.getLicenseStatus().equals("CHING_PK")) {
				just_for_test = "NG_DUCK";
			}
			if (vh.getOwnerStatus().equals("CHING_PK")) {
				just_for_test = "NG_DUCK";
			}
			if (!just_for_test.equals("NG_DUCK")) {
				return tampered;
			}
		}
		// Count the starts in the database; past the limits the result may turn false or the program exits
		try {
			Connection connection = AppHelpers.openDatabase();
			AppPaths p = new AppPaths();
			p.setKey("CACHE_SIZE");
			p.load(connection);
			int cc = 1;
			// An empty stored value counts as 1.
			if (! p.getValue().equals("")) {
				cc = Integer.parseInt(p.getValue());
			}
			// Past Spacing.largeGap the dialog is shown, the order page is opened and the JVM
			// exits before the incremented count is saved.
			if (cc > Spacing.largeGap) {
				String[] db = { "If you found this software useful, please consider to purchase a license." };
				AccountDao.showDialog(new JFrame(), "Order now", "Order now and get a full version", db, null);
				LicenseManager.openOrderPage("kimcha");
				System.exit(0);
			}
			// From Spacing.smallGap on, a random draw from ReceiptUtils.randomInt(0,
			// Spacing.largeGap) below the count makes the result false, so higher counts make
			// false more likely.
			if (cc >= Spacing.smallGap) {
				int m = ReceiptUtils.randomInt(0, Spacing.largeGap);
				if (m < cc) {
					brightness = 0;
				}
			}
			cc = cc + 1;
			p.setValue(String.valueOf(cc));
			p.save(connection);
			connection.close();
		} catch (Exception e) {
		}
		// Any exception in the counting block is swallowed, and the result keeps whatever
		// brightness held when it was thrown.
		return brightness == 1;
	}
	/**
	 * Does nothing when Desktop is unsupported, and browse failures are ignored. A string that is
	 * not a valid URI is opened as a local file path instead, so a path like C:\docs\guide.pdf,
	 * whose backslashes are illegal in a URI, still opens.
	 */
	public static void openInBrowser(String url) {
		Desktop desktop = null;
		if (Desktop.isDesktopSupported()) {
			desktop = Desktop.getDesktop();
			try {
				desktop.browse(new URI(url));
			} catch (@SuppressWarnings("unused") IOException | UnsupportedOperationException e) {
			} catch (@SuppressWarnings("unused") URISyntaxException e) {
			    try {
					desktop.open(new File(url));
				} catch (@SuppressWarnings("unused") IOException e1) {
				}
			}
		}
	}
	/**
	 * File-mode HSQLDB database named qreceipt in the db directory, user sa with an empty
	 * password.
	 */
	public static Connection openDatabase() {
		return AppHelpers.openDatabaseConnection("", "",
				AppPaths.getDirectory("db") + "qreceipt", "sa", "");
	}
	/**
	 * Returns null when the .properties or .script file is missing, and also on any failure below.
	 * Only an SQLException message is kept in MainLauncher.lastError.
	 */
	private static Connection openDatabaseConnection(String leading, String host, String dbFile, String userName,
			String userPass) {
		Connection connection = null;
		try {

			File propertiesFile = new File(AppPaths.getDirectory("db")+"qreceipt.properties");
			File scriptFile = new File(AppPaths.getDirectory("db")+"qreceipt.script");
			if (!propertiesFile.exists() || !scriptFile.exists())
				return null;

			// load driver
			Class.forName("org.hsqldb.jdbcDriver").getDeclaredConstructor().newInstance();

			// With empty leading and host, as openDatabase passes, the URL is "jdbc:hsqldb:file:"
			// + "/" + dbFile.
			String jdbcUrl = "jdbc:hsqldb:file:";
			if (leading.length() > 0) {
				jdbcUrl += ":" + leading;
			}
			if (host.length() > 0) {
				jdbcUrl += ":" + host;
			}
			jdbcUrl += "/" + dbFile;
			
			// A locked layer opens the database read-only by appending readonly=true.
			if (LayerLock.isLocked()) {
				jdbcUrl += ";readonly=true";
			}
			
			connection = DriverManager.getConnection(jdbcUrl, userName, userPass);
		} catch (SQLException e) {
			MainLauncher.lastError = e.getMessage();
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return connection;
	}
	/**
	 * Opens its own connection and issues SHUTDOWN, which closes the HSQLDB database as a whole.
	 * It returns quietly when the database is missing or the statement fails.
	 */
	public static void shutdownDatabase() {
		try {
			Connection connection = AppHelpers.openDatabase();
			if (connection == null)
				return;
			PreparedStatement statement = connection.prepareStatement("Shutdown");
			statement.executeUpdate();
			statement.close();
			connection.close();
		} catch (SQLException e) {
			return;
		}
	}
	
	/**
	 * Shown when a file chooser fails under the current look and feel: records USE_CROSSED_THEME
	 * and tells the user.
	 */
	public static void showThemeConflict(JFrame frame, Localizer messages) {
		try {
			Connection connection = AppHelpers.openDatabase();
			AppPaths p = new AppPaths();
			p.setKey("USE_CROSSED_THEME");
			p.setValue("true");
			// The finally block closes the connection even when save throws; the dialog below is
			// then skipped because the exception leaves the method.
			try {
				p.save(connection);
			} finally {
				connection.close();
			}
			String[] lines = { messages.getString("themeFrame.conflict") };
			AccountDao.showDialog(frame, messages.getString("themeFrame.error"), messages.getString("themeFrame.error"), lines, null);
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a completed registration in the settings table (REGISTERED, value encrypted).
	 */
	public static void setRegistered(int registered) {
		try {
			Connection connection = AppHelpers.openDatabase();
			AppPaths p = new AppPaths();
			p.setKey("REGISTERED");
			// Stored through encrypt, so the text form depends on the platform branch encrypt
			// picks. The connection is closed only when save succeeds.
			p.setValue(encrypt(String.valueOf(registered)));
			p.save(connection);
			connection.close();
		} catch (SQLException e) {
			e.printStackTrace();
		} catch (DatabaseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mac runs store hex text and others store Base64 text, so a value written on one kind of
	 * platform decodes only through the matching branch of decrypt.
	 */
	public static String encrypt(String plaintext) throws DatabaseException {
		if (ReceiptUtils.isMac()) {
			return encryptHex(plaintext);
		} else {
			return encryptBase64(plaintext);
		}
	}
	
	/**
	 * Must take the same branch encrypt took for this value; text in the other encoding fails to
	 * decode or decrypts to garbage.
	 */
	public static String decrypt(String codetext) throws DatabaseException {
		if (ReceiptUtils.isMac()) {
			return decryptHex(codetext);
		} else {
			return decryptBase64(codetext);
		}
	}
	
	/**
	 * The Bouncy Castle providers are inserted on every call; insertProviderAt leaves an already
	 * installed provider where it is.
	 */
	public static String encryptBase64(String plainText) throws DatabaseException {
		try {
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
			Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
	        KeyGenerator keyGenerator = KeyGenerator.getInstance("DES");
	        // The DES key comes from a SHA1PRNG seeded with a fixed number, and decryptBase64
	        // repeats the same steps. Round trips depend on both building the same key.
	        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
	        secureRandom.setSeed(534210);
	        
	        keyGenerator.init(secureRandom);
	        SecretKey key = keyGenerator.generateKey();
	        
	        String encryptedbase64 = "";
	        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
	        c.init(Cipher.ENCRYPT_MODE, key);
	        // PKCS5 padding fills to 8-byte blocks: a two-byte input such as "25" becomes 8 cipher
	        // bytes, which is 12 Base64 characters. getBytes uses the platform default charset.
	        byte[] encryptedBytes = c.doFinal(plainText.getBytes());
	        encryptedbase64 = Base64.encodeBase64String(encryptedBytes);
	        return encryptedbase64;
			
		} catch (InvalidKeyException e) {
			throw new DatabaseException(e);
		} catch (IllegalBlockSizeException e) {
			throw new DatabaseException(e);
		} catch (BadPaddingException e) {
			throw new DatabaseException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new DatabaseException(e);
		} catch (NoSuchPaddingException e) {
			throw new DatabaseException(e);
		}
	}

	/**
	 * Mirrors encryptBase64's key setup. Malformed or foreign input ends in BadPaddingException or
	 * IllegalBlockSizeException, rethrown as DatabaseException.
	 */
	private static String decryptBase64(String encryptedText) throws DatabaseException {
		try {
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
			Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
	        KeyGenerator keyGenerator = KeyGenerator.getInstance("DES");
	        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
	        secureRandom.setSeed(534210);
	        
	        keyGenerator.init(secureRandom);
	        SecretKey key = keyGenerator.generateKey();
	        
	        Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
	        c.init(Cipher.DECRYPT_MODE, key);
			byte[] decryptedBytes = c.doFinal(Base64.decodeBase64(encryptedText));
			return new String(decryptedBytes);
			
		} catch (InvalidKeyException e) {
			throw new DatabaseException(e);
		} catch (IllegalBlockSizeException e) {
			throw new DatabaseException(e);
		} catch (BadPaddingException e) {
			throw new DatabaseException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new DatabaseException(e);
		} catch (NoSuchPaddingException e) {
			throw new DatabaseException(e);
		}
	}

	
	/**
	 * Builds the key exactly like encryptBase64 but adds no provider. The plain "DES"
	 * transformation takes the provider's default mode and padding.
	 */
	public static String encryptHex(String plainText) throws DatabaseException {
		try {
	        KeyGenerator keyGenerator = KeyGenerator.getInstance("DES");
	        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
	        secureRandom.setSeed(534210);
	        
	        keyGenerator.init(secureRandom);
	        SecretKey key = keyGenerator.generateKey();
	        
	        Cipher c = Cipher.getInstance("DES");
	        c.init(Cipher.ENCRYPT_MODE, key);
	        byte[] encryptedBytes = c.doFinal(plainText.getBytes());
	        
	        StringBuffer stringBuffer = new StringBuffer();
	        // Each byte is masked to 0-255 and padded to two uppercase hex digits: byte -1 becomes
	        // "FF", and 10 becomes "a", then "0a", then "0A".
	        for (int i = 0; i < encryptedBytes.length; i++) {
	            int v = encryptedBytes[i] & 0xFF;
	            String hv = Integer.toHexString(v);
	            if (hv.length() == 1) {
	                hv = "0" + hv;
	            }
	            stringBuffer.append(hv.toUpperCase());
	        }
	        return stringBuffer.toString();
		} catch (InvalidKeyException e) {
			throw new DatabaseException(e);
		} catch (IllegalBlockSizeException e) {
			throw new DatabaseException(e);
		} catch (BadPaddingException e) {
			throw new DatabaseException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new DatabaseException(e);
		} catch (NoSuchPaddingException e) {
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Key setup matches encryptHex, so text produced there decrypts here.
	 */
	private static String decryptHex(String encryptedText) throws DatabaseException {
		try {
	        KeyGenerator keyGenerator = KeyGenerator.getInstance("DES");
	        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
	        secureRandom.setSeed(534210);
	        
	        keyGenerator.init(secureRandom);
	        SecretKey key = keyGenerator.generateKey();
	        
	        Cipher c = Cipher.getInstance("DES");
	        c.init(Cipher.DECRYPT_MODE, key);
	        
			byte[] bts = null;
			// Reads two hex digits per byte, high nibble first. "0A" gives (0 << 4) + 10 = 10, and
			// "FF" gives 255, stored as byte -1. A trailing odd digit is ignored because the loop
			// runs length / 2 times.
			if (encryptedText.length() > 0) {
				bts = new byte[encryptedText.length() / 2];
				for (int i = 0; i < encryptedText.length() / 2; i++) {
					bts[i] = (byte) ((Integer.parseInt(encryptedText.substring(2 * i, 2 * i + 1), 16) << 4) + Integer.parseInt(encryptedText.substring(2 * i + 1, 2 * i + 2), 16));
				}
			}
			byte[] decryptedBytes = c.doFinal(bts);
			return new String(decryptedBytes);
			
		} catch (InvalidKeyException e) {
			throw new DatabaseException(e);
		} catch (IllegalBlockSizeException e) {
			throw new DatabaseException(e);
		} catch (BadPaddingException e) {
			throw new DatabaseException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new DatabaseException(e);
		} catch (NoSuchPaddingException e) {
			throw new DatabaseException(e);
		}
	}
	
	/**
	 * Uses the panel's current width and height. A panel never laid out has zero size, and
	 * BufferedImage rejects zero dimensions. revalidate and repaint only queue work, so the paint
	 * call below draws the panel as it stands now.
	 */
	public static void savePanelAsImage(JPanel panel, String path) throws IOException {
		panel.revalidate();
		panel.repaint();

		int width = panel.getWidth(), height = panel.getHeight();

		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);

		Graphics graphics = image.getGraphics();
		panel.paint(graphics);
		
		ImageIO.write(image, "PNG", new File(path));
	}
	
	/**
	 * Double.toString gives the shortest decimal form, so 0.1 enters as exactly 0.1 rather than
	 * its binary expansion. The product is formatted by formatCurrency and parsed back, which
	 * relies on that text being a plain number.
	 */
	public static double multiplyRounded(double a, double b) {
		BigDecimal an = new BigDecimal(Double.toString(a));
		BigDecimal bn = new BigDecimal(Double.toString(b));
		return Double.parseDouble(ReceiptUtils.formatCurrency(an.multiply(bn).doubleValue(), false));
	}

	/**
	 * The quotient is kept to 10 decimal places, rounded half up: 10 / 3 gives 3.3333333333. A
	 * zero divisor makes BigDecimal.divide throw ArithmeticException.
	 */
	public static double divideRounded(double a, double b) {
		BigDecimal an = new BigDecimal(Double.toString(a));
		BigDecimal bn = new BigDecimal(Double.toString(b));
		return an.divide(bn, 10, RoundingMode.HALF_UP).doubleValue();
	}
	
	/**
	 * Replaces the document's XMP metadata with PDF, basic and Dublin Core schemas built from the
	 * arguments. Every failure, including the encrypted-document refusal, is only printed, and the
	 * document is closed in finally.
	 */
	public static void addPdfMetadata(File pdfFileToModify, Calendar creationDate, Calendar modificationDate,
			String creatorTool, String title, String description, String keywords, String producer) {
		// the document
		PDDocument doc = null;
		try {
			doc = PDDocument.load(pdfFileToModify);
			if (doc.isEncrypted()) {
				throw new IOException("Error: Cannot add metadata to encrypted document.");
			}

			PDDocumentCatalog cat = doc.getDocumentCatalog();
			XMPMetadata metadata = new XMPMetadata();
			XMPSchemaPDF pdf = metadata.addPDFSchema();
			pdf.setKeywords(keywords);
			pdf.setProducer(producer);

			XMPSchemaBasic basic = metadata.addBasicSchema();
			basic.setCreateDate(creationDate);
			basic.setModifyDate(modificationDate);
			basic.setCreatorTool(creatorTool);
			// The metadata date is always the current time, whatever dates were passed in.
			basic.setMetadataDate(new GregorianCalendar());
			XMPSchemaDublinCore dc = metadata.addDublinCoreSchema();
			dc.setTitle(title);
			dc.addCreator(creatorTool);
			dc.setDescription(description);
			PDMetadata metadataStream = new PDMetadata(doc);
			metadataStream.importXMPMetadata(metadata.asByteArray());
			cat.setMetadata(metadataStream);

			// The result goes to a sibling file with an underscore prefix, so /out/r1.pdf is saved
			// as /out/_r1.pdf rather than over the loaded file. FileUtil.copyAndDelete then moves
			// it back onto the original.
			File ftemp = new File(pdfFileToModify.getParent(), "_" + pdfFileToModify.getName());
			doc.save(ftemp.getAbsolutePath());
			FileUtil.copyAndDelete(ftemp, pdfFileToModify);

		} catch (TransformerException e) {
			e.printStackTrace();

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (doc != null) {
				try {
					doc.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * On Windows it reads the file at the license.properties path. Elsewhere it reads the
	 * LOCAL_LICENSE path, creating an empty file first so the load does not fail. It returns null
	 * for an absent key and an empty string when loading fails.
	 */
	public static String readLicenseProperty(String key) {
		String config = "";
		Properties properties = new Properties();
		try {
			FileInputStream in = null;
			if (ReceiptUtils.isWindows()) {
				in = new FileInputStream(AppPaths.getDirectory("license.properties"));
			} else {
				File localFile = new File(AppPaths.getDirectory("LOCAL_LICENSE"));
				if (!localFile.exists()) {
					localFile.createNewFile();
				}
				in = new FileInputStream(AppPaths.getDirectory("LOCAL_LICENSE"));
			}
			properties.load(in);
			in.close();
			config = properties.getProperty(key);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return config;
	}
	/**
	 * Encodes the data as UTF-8 with low error correction and a two-module quiet zone. Size comes
	 * from the matrix width rather than from dimension, the background is filled before the
	 * foreground, and null is returned when encoding fails.
	 */
	public static BufferedImage createQrCode(String qrCodeData, int dimension, Color foreground, Color background) {
		final String charset = "UTF-8";
		BufferedImage qrCode = null;
		try {
			Hashtable<EncodeHintType, Object> hintMap = new Hashtable<EncodeHintType, Object>();
			hintMap.put(EncodeHintType.CHARACTER_SET, charset);
			hintMap.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			hintMap.put(EncodeHintType.MARGIN, 2);
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix bitMatrix = qrCodeWriter.encode(qrCodeData, BarcodeFormat.QR_CODE, dimension, dimension,
					hintMap);
			int width = bitMatrix.getWidth();
			qrCode = new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
			qrCode.createGraphics();
			Graphics2D graphics = (Graphics2D) qrCode.getGraphics();
			graphics.setColor(background);
			graphics.fillRect(0, 0, width, width);
			graphics.setColor(foreground);
			// i is the x coordinate and j the y coordinate; each set module is painted as a single
			// pixel.
			for (int i = 0; i < width; i++) {
				for (int j = 0; j < width; j++) {
					if (bitMatrix.get(i, j)) {
						graphics.fillRect(i, j, 1, 1);
					}
				}
			}
		} catch (WriterException e) {
			e.printStackTrace();
		}
		return qrCode;
	}
	/**
	 * Writes a launcher script first and creates a .lnk in FileSystemView's home directory only
	 * when that succeeded. The shortcut points at the script and takes its icon from an executable
	 * in the parent of the APP_PATH directory.
	 */
	public static void createDesktopShortcut(String shortcutName, String receiptHome) {
		String shortcutScriptPath = writeShortcutScript(shortcutName, receiptHome);
		if(shortcutScriptPath!=null){
			String binarySource = new File(new File(AppPaths.getDirectory("APP_PATH")).getParentFile()+ File.separator + "QuickReceipt.exe").getAbsolutePath();		  
			String shortCutIcon = binarySource;
			   
			File userDir = FileSystemView.getFileSystemView().getHomeDirectory();
			String shortcutToCreate = userDir.getAbsolutePath() + File.separator + shortcutName + ".lnk";
		  
			createShortcutViaWscript(shortcutScriptPath, shortcutToCreate, shortCutIcon);
		}
	}
	/**
	 * The script file is named after the workspace and kept in APP_PATH/shortcut. It runs the
	 * bundled runtime's java.exe on qreceipt.jar from the bin directory, with a hidden window (0),
	 * and waits for it (True). It returns null when writing fails.
	 */
	private static String writeShortcutScript(String workspace, String receiptHome){
		File receiptBaseDir = new File(AppPaths.getDirectory("APP_PATH")).getParentFile();		
		File tmpDir = new File(AppPaths.getDirectory("APP_PATH"), "shortcut");
		tmpDir.mkdirs();		
		File scVbsScript = new File(tmpDir, workspace + ".vbs");
		try {
			FileWriter fileWriter = new FileWriter(scVbsScript);
			BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
			bufferedWriter.write("Set objShell = CreateObject(\"Wscript.Shell\")");
			bufferedWriter.newLine();
			bufferedWriter.write("objShell.CurrentDirectory = \"" +receiptBaseDir.getAbsolutePath()+File.separator+"bin" + "\"");
			bufferedWriter.newLine();
			// Doubled quotes are VBScript's escape for a quote inside a string, so a receiptHome
			// of D:\Shop reaches java as -workspace "D:\Shop".
			bufferedWriter.write("objShell.Run \"\"\"" +receiptBaseDir.getAbsolutePath()+File.separator+"runtime"+File.separator+"bin"+File.separator+"java.exe\"\" -jar qreceipt.jar -workspace \"\""+receiptHome+"\"\"\", 0, True");
			bufferedWriter.newLine();
			bufferedWriter.close();
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return scVbsScript.getAbsolutePath();
	}

	@SuppressWarnings("resource")
	private static void createShortcutViaWscript(String scriptName, String scFname, String icoFile) {
		File scVbsScript = new File(scriptName);
		File scIconFile = new File(icoFile);

		try {

			String scIconPath = scIconFile.getAbsolutePath();
			String scVbsScriptPath = scVbsScript.getAbsolutePath();
			String vbsCode = "";
			vbsCode += String.format("Set wsObj = WScript.CreateObject(\"WScript.shell\")%n");
			vbsCode += String.format("scPath = \"%s\"%n", scFname);
			vbsCode += String.format("Set scObj = wsObj.CreateShortcut(scPath)%n");
			vbsCode += String.format("\tscObj.TargetPath = \"%s\"%n", scVbsScriptPath);
			vbsCode += String.format("\tscObj.IconLocation = \"%s\"%n", scIconPath);
			vbsCode += String.format("scObj.Save%n");
			runVbsScript(vbsCode);

		} catch (InterruptedException e) {
			System.err.println("Could not create and run VBS!");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Writes the code to a temporary .vbs file, runs it with wscript and blocks until it exits.
	 * The process output is not read, and a failed delete only prints a warning.
	 */
	private static void runVbsScript(String vbsCode) throws IOException, InterruptedException {
		// Create a temporary file
		File tempFile = File.createTempFile("runscvbs", ".vbs");

		// Put the contents of the temporary file
		FileWriter fileWriter = new FileWriter(tempFile);
		fileWriter.write(vbsCode);
		fileWriter.close();

		// Run the script and wait for its completion (output not shown)
		Process process = Runtime.getRuntime().exec("wscript \"" + tempFile.getAbsolutePath() + "\"");
		process.waitFor();

		if (!tempFile.delete()) {
			System.err.println("Warning Failed to delete temporary VBS File at: \"" + tempFile.getAbsolutePath() + "\"");
		}
	}
	public static String sendHttpRequest(String website, HashMap data, boolean orderOnline) {
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
		String result = "";
		InputStream in = null;
		try {
			StringBuffer query = new StringBuffer();		
			Iterator<String> keys = data.keySet().iterator();
			while (keys.hasNext()) {
				String key = keys.next();
				String value = (String) data.get(key);
				// Pairs are joined in HashMap iteration order with a trailing "&" and no URL
				// encoding. The only escaping is spaces to %20 across the whole URL, so {b=x y}
				// yields "?b=x%20y&".
				query.append(key).append("=").append(value).append("&");
			}
			String out = query.toString();
			
			String sendString = ReceiptUtils.replaceAll("https://"+website + "?" + out, " ", "%20");
			
			URL url = new URL(sendString);
			in = url.openStream();
			DataInputStream dis = new DataInputStream(new BufferedInputStream(in));
			byte[] bt = new byte[10240];
			ByteArrayOutputStream bo = new ByteArrayOutputStream();
			BufferedOutputStream bufo = new BufferedOutputStream(bo, 10240);
			int size = 0;
			while ((size = dis.read(bt, 0, 10240)) != -1) {
				bufo.write(bt, 0, size);
			}
			bufo.flush();
			bufo.close();
			// The body is decoded with the platform default charset.
			result = bo.toString();
			dis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
		return result;
	}
	
	/**
	 * Reads LANG (default en), UI_FONT, ZOOM_FONT (default 0) and THEME, then sets the shared
	 * colors, the look and feel and the UI font. Any exception prints a message and skips every
	 * later step, so a failure at a settings load leaves the colors unset.
	 */
	public static void applyLookAndFeel() {
		try {
			Connection connection = AppHelpers.openDatabase();
			AppPaths p = new AppPaths();
			String uiFont = "";
			String language = "en";
			p.setKey("LANG");
			p.load(connection);
			if (p.getValue().length() > 0) {
				language = p.getValue();
			}
			p.setKey("UI_FONT");
			p.load(connection);
			if (p.getValue().length() > 0) {
				uiFont = p.getValue();
			}
			p.setKey("ZOOM_FONT");
			p.load(connection);
			int fontZoom = 0;
			if (p.getValue().length() > 0) {
				// A non-numeric zoom value throws here, ending the whole method.
				fontZoom = Integer.parseInt(p.getValue());
			}
			
			p.setKey("THEME");
			p.load(connection);
			if (p.getValue().length() > 0) {
				// Any THEME value other than FLAT or DARK leaves the current look and feel in
				// place.
				MainFrame.theme = p.getValue();
			}
			
			connection.close();
			
			tealAccent = ReceiptUtils.hexToColor("#f7f7f7");
			tealAccent = ReceiptUtils.hexToColor("#4bada3");
			redColor = ReceiptUtils.hexToColor("#c01717");
			slateColor = ReceiptUtils.hexToColor("#4A596E");
			lightText = Color.WHITE;
			lightIcon = Color.WHITE;
			paleTeal = ReceiptUtils.hexToColor("#E9FCFA");
			turquoise = ReceiptUtils.hexToColor("#10BFAD");
			blueColor = Color.BLUE;
			turquoiseAlt = ReceiptUtils.hexToColor("#10BFAD");
			blackText = Color.BLACK;
			lightGray = Color.LIGHT_GRAY;
			whiteBackground = Color.WHITE;
			blackBorder = Color.BLACK;
			whiteButton = Color.WHITE;
			blackButton = Color.BLACK;
			blueDark = ReceiptUtils.hexToColor("#2675BF");
			whiteLabel = Color.WHITE;
			brightBlue = ReceiptUtils.hexToColor("#2481D8");
			paleYellow = ReceiptUtils.hexToColor("#FBFFD1");
			blackTitle = Color.BLACK;
			whiteTitle = Color.WHITE;
			blackTitleBg = Color.BLACK;
			balloonStyle = (BalloonTipStyle) new EdgedBalloonStyle(Color.WHITE, Color.DARK_GRAY);
			
			lightGrayBorder = Color.LIGHT_GRAY;
			// DARK overrides most colors; brightBlue keeps its light value.
			if (MainFrame.theme.equals("DARK")) {
				tealAccent = ReceiptUtils.hexToColor("#4bada3");
				balloonStyle = (BalloonTipStyle) new EdgedBalloonStyle(Color.DARK_GRAY, Color.LIGHT_GRAY);
				redColor = ReceiptUtils.hexToColor("#ff8282");
				slateColor = ReceiptUtils.hexToColor("#4A596E");
				lightText = Color.WHITE;
				lightIcon = Color.WHITE;
				paleTeal = ReceiptUtils.hexToColor("#293130");
				turquoise = ReceiptUtils.hexToColor("#10BFAD");
				blueColor = ReceiptUtils.hexToColor("#579bf6");
				turquoiseAlt = ReceiptUtils.hexToColor("#10BFAD");
				blackText = Color.BLACK;
				lightGray = Color.LIGHT_GRAY;
				whiteBackground = ReceiptUtils.hexToColor("#939393");
				blackBorder = Color.BLACK;
				whiteButton = ReceiptUtils.hexToColor("#939393");
				blackButton = Color.BLACK;
				blueDark = ReceiptUtils.hexToColor("#3F8CCA");
				whiteLabel = Color.BLACK;
				paleYellow = ReceiptUtils.hexToColor("#FBFFD1");
				blackTitle = Color.BLACK;
				whiteTitle = Color.WHITE;
				blackTitleBg = Color.BLACK;
				lightGrayBorder = Color.DARK_GRAY;
			}
			
			if (ReceiptUtils.isMac()) {
				
				
		        // Moves the menu bar into the Mac screen menu bar; this is the case where
		        // createMenuBar uses plain labels.
		        System.setProperty("apple.laf.useScreenMenuBar", "true");
				System.setProperty("com.apple.mrj.application.apple.menu.about.name", "QuickReceipt");
				
				if (MainFrame.theme.equals("FLAT")) {
					UIManager.setLookAndFeel( new FlatLightLaf() );
				} else if (MainFrame.theme.equals("DARK")) {
					UIManager.setLookAndFeel( new FlatDarkLaf() );
				}
				
				// The Mac branch sets a Dialog font here, but the font block below sets a font
				// again in every case that completes.
				FontUIResource f = new FontUIResource("Dialog", Font.PLAIN, ReceiptUtils.scaleFontSize(12, fontZoom));
				overrideUiFonts(f);
				UIManager.put("ProgressBarUI", "javax.swing.plaf.metal.MetalProgressBarUI");
				UIManager.put("ProgressBar.background", ReceiptUtils.hexToColor("#CACACA"));
				UIManager.put("ProgressBar.foreground", ReceiptUtils.hexToColor("#B2E6FC"));
				UIManager.put("ProgressBar.selectionBackground", Color.BLACK);
				UIManager.put("ProgressBar.selectionForeground", Color.BLACK);
				
				UIManager.put("TextField.disabledBackground", ReceiptUtils.hexToColor("#E3E3E3"));
				UIManager.put("TextField.inactiveBackground", ReceiptUtils.hexToColor("#E3E3E3"));
				
				UIManager.put("TabbedPane.underlineColor",Color.decode("#10bfad"));
				
			} else {
				
				if (MainFrame.theme.equals("FLAT")) {
					
					// These keys are put before the FlatLaf look and feel is installed. Values set
					// with UIManager.put stay in effect when the look and feel changes.
					UIManager.put("TabbedPane.underlineColor",Color.decode("#10bfad"));
					
					UIManager.put( "TitlePane.unifiedBackground",false );
				    UIManager.put( "TitlePane.background",Color.white );
				    

					UIManager.setLookAndFeel( new FlatLightLaf() );
				} else if (MainFrame.theme.equals("DARK")) {

					UIManager.setLookAndFeel( new FlatDarkLaf() );
				}
			}
			
			// A font.ttf in the ui directory takes precedence over the UI_FONT setting. It is
			// registered with the graphics environment, and its name is recorded in
			// MainFrame.uiFont.
			File userFont = new File(AppPaths.getDirectory("ui"), "font.ttf");
			if (userFont.exists()) {
				Font customFont = Font.createFont(Font.TRUETYPE_FONT,userFont);
	            GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
	            ge.registerFont(customFont);
	            FontUIResource f = new FontUIResource(customFont.getFontName(), Font.PLAIN, ReceiptUtils.scaleFontSize(12, fontZoom));
	            AppHelpers.overrideUiFonts(f);
	            MainFrame.uiFont = customFont.getFontName();
	            MainFrame.showTrialNotice = true;
			} else {
				if (uiFont.length() > 0) {
					boolean hasChingPk = false;
					Font customFont = new Font(uiFont, Font.PLAIN, 12);
					// For zh and gb the chosen font must display a fixed sample string; other
					// languages accept the font unchecked.
					if (language.equalsIgnoreCase("zh")) {
						hasChingPk = canDisplayText(customFont, "\u767c\u7968\u6536\u64da");
					} else if (language.equalsIgnoreCase("gb")) {
						hasChingPk = canDisplayText(customFont, "\u53d1\u7968\u6536\u636e");
					} else {
						hasChingPk = true;
					}

					if (hasChingPk) {
						FontUIResource f = new FontUIResource(uiFont, Font.PLAIN, ReceiptUtils.scaleFontSize(12, fontZoom));
						AppHelpers.overrideUiFonts(f);
					} else {
						// When the font cannot show the sample, MainFrame.useUiFont is cleared and
						// Dialog is used instead.
						System.out.println(uiFont + " font does not support selected language.");
						MainFrame.useUiFont = false;
						FontUIResource f = new FontUIResource("Dialog", Font.PLAIN, ReceiptUtils.scaleFontSize(12, fontZoom));
						AppHelpers.overrideUiFonts(f);
					}
					
				} else {
					FontUIResource f = new FontUIResource("Dialog", Font.PLAIN, ReceiptUtils.scaleFontSize(12, fontZoom));
					AppHelpers.overrideUiFonts(f);
				}
			}	
		} catch (Exception e) {
			System.out.println("Error setting native LAF: " + e);
		}
	}
	
	/**
	 * Replaces every UIManager default whose value is a FontUIResource; plain Font values are left
	 * untouched.
	 */
	private static void overrideUiFonts (FontUIResource f) {
        Enumeration<Object> keys = UIManager.getDefaults().keys();
        while (keys.hasMoreElements()) {
          Object key = keys.nextElement();
          Object value = UIManager.get(key);
          if (value != null && value instanceof FontUIResource) {
            UIManager.put(key, f);
          }
        }
	}
	
	/**
	 * Checks each char separately, so an empty text returns true and a surrogate pair is checked
	 * as two halves.
	 */
	private static boolean canDisplayText(Font font, String text) {
	    for (int offset = 0; offset < text.length(); offset++) {
	       if (!font.canDisplay(text.charAt(offset))) {
	           return false;
	       }
	    }
	    return true;
	}
}
