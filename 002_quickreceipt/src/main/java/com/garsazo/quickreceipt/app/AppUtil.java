/*
 * Static helpers shared across the application: opening and shutting down the embedded HSQLDB file
 * database, reading and writing single settings as AppPaths key/value rows, reversible string
 * encryption, decimal-safe arithmetic, PDF XMP metadata, QR code images, Windows desktop shortcuts
 * built from generated VBScript, HTTPS fetching and Swing look-and-feel setup. Most settings
 * helpers follow one pattern: open a connection with openDatabase, set a key on an AppPaths
 * object, load or save it, and close the connection. applyLookAndFeel assigns the public static
 * colour fields, so it needs to run before code that reads them. The one instance method,
 * createMenuBar, builds the main menu from the MainFrame given to the constructor and routes every
 * item's action command to listeners.
 */
package com.garsazo.quickreceipt.app;

import com.garsazo.quickreceipt.dao.UuidGenerator;
import com.garsazo.quickreceipt.report.AppPaths;
import com.garsazo.quickreceipt.report.DocumentSequence;
import com.garsazo.quickreceipt.listeners.AppException;
import com.garsazo.quickreceipt.listeners.FileUtils2;
import com.garsazo.quickreceipt.listeners.Flags;
import com.garsazo.quickreceipt.listeners.IconLoader;
import com.garsazo.quickreceipt.listeners.LicenseInfo;
import com.garsazo.quickreceipt.listeners.Limits;
import com.garsazo.quickreceipt.listeners.Messages;
import com.garsazo.quickreceipt.listeners.ReceiptUtils;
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

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;
import javax.swing.plaf.FontUIResource;
import javax.xml.transform.TransformerException;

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

/**
 * Mixes stateless static utilities with one instance-bound menu builder; only createMenuBar uses
 * the instance fields.
 */
public class AppUtil {
	
	/**
	 * Theme colours read by other UI code; they stay null until applyLookAndFeel assigns them, and
	 * several hold the same value (tealColor and aquaColor are both #10BFAD).
	 */
	public static Color primaryColor, lightColor, surfaceColor, paleColor, tealColor, blueColor, aquaColor;
	public static Color blackColor, grayColor, whiteText, blackText, whiteAlt, blackAlt, linkBlue, whiteSecond;
	public static Color buttonBlue, yellowPale, blackThird, whiteThird, blackFourth;
	
	/**
	 * menuBar, menu and menuItem act as scratch slots inside createMenuBar; menu and menuItem are
	 * reassigned for every menu and item, so after the call they hold only the last ones built.
	 */
	private JMenuBar menuBar;
	private JMenu menu;
	private JMenuItem menuItem;
	/**
	 * Supplies messages and actionHandler to createMenuBar; set only by the constructor.
	 */
	private MainFrame context;
	
	/**
	 * Persists USE_CROSSED_THEME=true and then shows the conflict dialog. applyLookAndFeel reads
	 * this key on non-Mac systems to choose the cross-platform look-and-feel, so the switch
	 * applies the next time the look-and-feel is set up, not to the window already showing.
	 */
	public static void showThemeConflict(JFrame context, Messages messages) {
		try {
			Connection c = AppUtil.openDatabase();
			AppPaths ap = new AppPaths();
			ap.setKey("USE_CROSSED_THEME");
			ap.setValue("true");
			// The save runs before the dialog in the same try block, so a database failure skips
			// the dialog entirely and only prints the stack trace.
			ap.save(c);
			c.close();
			
			String[] result = {messages.getString("themeFrame.conflict")};
			MessageDialog md = new MessageDialog(context, messages, messages.getString("themeFrame.error"), messages.getString("themeFrame.error"), result, null, IconLoader.loadIcon("images/info32.png"));
			md.setVisible(true);
			
		} catch (SQLException x) {
			x.printStackTrace();
		} catch (AppException x) {
			x.printStackTrace();
		}
	}
	
	/**
	 * Delegates to UuidGenerator with the caller's connection; the caller keeps ownership of that
	 * connection and must close it.
	 */
	public static long queryCounter(Connection c, String reference) throws AppException {
		UuidGenerator u = new UuidGenerator();
		long l = u.nextUuid(c, reference);
		return l;
	}
	
	/**
	 * Builds a left-aligned panel holding one localized message. The text is wrapped in an HTML
	 * label with newlines turned into <br>, because a plain JLabel shows only one line; for
	 * example "Saved\nDone" becomes <html>Saved<br>Done</html>.
	 */
	public static JPanel createMessagePanel(String key, String[] arguments) {
		Messages messages = new Messages();
		
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.LEADING));
		String result = messages.getString(key);
		
		// With arguments the formatted lookup replaces the plain one; passing null means no
		// placeholder substitution.
		if (arguments != null) result = messages.formatString(key, arguments);
		
		// A blank or whitespace-only lookup falls back to showing the key itself, so the panel is
		// never empty.
		if (result.trim().length() == 0) {
			result = key;
		}
		
		JLabel message = new JLabel("<html>" + ReceiptUtils.replaceAll2(result, "\n", "<br>") + "</html>");
		// MainFrame.uiFont may have been replaced by the trial font name in applyLookAndFeel; the
		// 12-point size is scaled for the screen.
		message.setFont(new Font(MainFrame.uiFont, Font.PLAIN, ReceiptUtils.scaleForScreen(12)));
		message.setBackground(panel.getBackground());
		panel.add(message);
		
		return panel;
	}
	
	/**
	 * Strips layout and formatting nodes from receipt XML so mostly data remains. Newlines are
	 * first swapped for a marker because '.' in Java regex does not match line terminators, which
	 * lets the patterns span lines; the last replacement restores them. Greedy .+ removes from the
	 * first opening tag to the last closing tag of that kind, while line_item and doct use lazy
	 * matching so each element goes separately. The empty-node pass is single, so "<x><y></y></x>"
	 * becomes "<x></x>" and the now-empty parent stays.
	 */
	public static String cleanReceiptXml(String xml) {
		return xml.replaceAll("\n", ":_:_:%_%_%")
				.replaceAll("<line_item isEmpty=\"true\">.+?</line_item>", "")
				.replaceAll("<label_list>.+</label_list>", "")
				.replaceAll("<header>.+</header>", "")
				.replaceAll("<footer_l>.+</footer_website>", "")
				.replaceAll("<font_size>.+</font_size>", "")
				.replaceAll("<font>.+</font>", "")
				.replaceAll("<default>.+</showDefault>", "")
				.replaceAll("<doc_name></doc_name>", "")
				.replaceAll(">0.0<", ">0<")
				.replaceAll("<(\\w+)></\\1>|<\\w+/>", "") // Remove empty nodes
				.replaceAll("<doct>(.*?)</doct>", "")
				.replaceAll(":_:_:%_%_%", "\n");
	}
	
	/**
	 * Maps the tax adjustment code 0 to 6 to the label describing what the rate is charged
	 * against; for example 5 gives the Tax1+Tax2 label. Any other value, including negatives,
	 * falls back to the same label as 0.
	 */
	public static String taxRateLabel(Messages messages, int taxadjust) {
		switch(taxadjust){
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
			return messages.getString("taxRateFrame.againstTotal");
		}
	}
	
	/**
	 * Decides whether normal start-up continues: returns true to proceed and false when the launch
	 * counter has passed the warning threshold and a random draw falls below it. The counter path
	 * is skipped, returning true at once, unless the license data is malformed or a product or
	 * activation code equals the fixed constant. On the counter path the stored CACHE_SIZE value
	 * is compared before being incremented and saved, and passing Limits.maxLaunches shows the
	 * order dialog and exits the process.
	 */
	public static boolean checkLicense() {
		boolean status = true;
		boolean validated = false;
		
		LicenseInfo i = new LicenseInfo();
		i.load();
		
		// Format checks only apply when MainLauncher.licensed is set; any failed check sets
		// validated to true, which sends the method down the counter path below.
		if (MainLauncher.licensed) {
			if (i.getLicenseKey().indexOf("-") < 0) validated = true;
			if (i.getLicenseName().length() == 0) validated = true;
			
			String[] keycodes = i.getLicenseKey().split("-");
			// The loop stops before the last group, so only the leading groups must be exactly 4
			// characters; "ABCD-EFGH-12" passes because "12" is the final group.
			for (int y = 0; y < keycodes.length - 1; y++) {
				if (keycodes[y].length() != 4) validated = true;
			}
		}
		
		// A second LicenseInfo is loaded and compared; if neither code equals the constant,
		// version stays "DUCK" and the method returns true without touching the counter.
		if (validated == false) {
			String version = "DUCK";
			
			LicenseInfo i2 = new LicenseInfo();
			i2.load();
			
			if (i2.getProductCode().equals("CHING_PK")) {
				version = "NG_DUCK";
			}
			
			if (i2.getActivationCode().equals("CHING_PK")) {
				version = "NG_DUCK";
			}
			
			if (!version.equals("NG_DUCK")) return status;
		}
		
		try {
			Connection c = AppUtil.openDatabase();
			AppPaths p = new AppPaths();
			p.setKey("CACHE_SIZE");
			p.load(c);
			
			int main = 1;
			// An empty stored value means first use, so counting starts at 1; a non-numeric value
			// throws, is swallowed below, and the save is skipped.
			if (!p.getValue().equals("")) main = Integer.parseInt(p.getValue());
			
			// This check runs before the increment and save, so once the stored count exceeds the
			// limit it is never saved again and every later launch reaches System.exit here.
			if (main > Limits.maxLaunches) {
				// Showing ad box
				String[] message = {"If you found this software useful, please consider to purchase a license."};
				
				MessageDialog md = new MessageDialog(new JFrame(), new Messages(), "Order now", "Order now and get a full version", message, null, IconLoader.loadIcon("images/info32.png"));
				md.setVisible(true);
				Analytics.track("software", "kimcha", "inhouse");
				System.exit(0);
			}
			
			// From the threshold on, a random value from ReceiptUtils.randomInt(0, maxLaunches) is
			// compared with the count, so false becomes more likely as the count rises.
			if (main >= Limits.warnThreshold) {
				int io = ReceiptUtils.randomInt(0, Limits.maxLaunches);
				if (io < main) status = false;
			}
			
			// Stored value grows by one per pass; for example an empty value is read as 1 and
			// saved as "2".
			main++;
			
			p.setValue(String.valueOf(main));
			p.save(c);
			c.close();
		} catch (Exception e) {}
		
		return status;
	}
	
	/**
	 * Opens a link in the default browser, or, when the string is not valid URI syntax, treats it
	 * as a file path and opens it with the system's default application; a Windows path such as
	 * C:\docs\guide.pdf takes the file route because backslashes are illegal in URIs. Does nothing
	 * when Desktop is unsupported, and I/O failures are silently ignored.
	 */
	public static void openBrowser(String link) {
		Desktop desktop = null;
		if (Desktop.isDesktopSupported()) {
			try {
				desktop = Desktop.getDesktop();
				desktop.browse(new URI(link));
			} catch (IOException t) {

			} catch (URISyntaxException e) {
				try {
					desktop.open(new File(link));
				} catch (IOException t) {
					
				}
			}
		}
	}
	
	/**
	 * Connects to the "qreceipt" database in the configured db folder as user "sa" with an empty
	 * password and no host or port. May return null, because openConnection returns null when the
	 * database files are missing or connecting fails.
	 */
	public static Connection openDatabase() {
		String databasePath = AppPaths.getPath("db");
		String databaseName = "qreceipt";
		
		return AppUtil.openConnection("", "", databasePath + databaseName, "sa", "");
	}
	
	/** Open database connection */
	private static Connection openConnection(String host, String port, String name, String username, String password) {
		String thisHost = host, thisPort = port, thisName = name, thisUsername = username, thisPassword = password;
		
		Connection c = null;
		
		try {
			
			// Connecting only when both the .properties and .script files exist keeps HSQLDB from
			// creating a fresh empty database at this path.
			File db = new File(AppPaths.getPath("db") + "qreceipt.properties");
			File contents = new File(AppPaths.getPath("db") + "qreceipt.script");
			
			if (db.exists() && contents.exists()) {

				Class.forName("org.hsqldb.jdbcDriver").getDeclaredConstructor().newInstance();
				
				String url = "jdbc:hsqldb:file:";
				
				// openDatabase passes empty host and port, so neither segment is appended in
				// practice.
				if (thisHost.length() > 0) url = url + ":" + thisHost;
				if (thisPort.length() > 0) url = url + ":" + thisPort;
				
				// In read-only mode the readonly=true property makes HSQLDB open the files without
				// writing to them.
				if (Flags.isReadOnly()) {
					String surl = url + "/" + thisName + ";readonly=true";
					c = DriverManager.getConnection(surl, thisUsername, thisPassword);
				} else {
					String surl = url + "/" + thisName;
					c = DriverManager.getConnection(surl, thisUsername, thisPassword);
				}
				
			}
			
		} catch (SQLException e) {
			// Only SQL errors keep their message in MainLauncher.lastError for later display;
			// every failure path leaves c null.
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
		
		return c;
	}
	
	/**
	 * Opens a fresh connection only to issue HSQLDB's SHUTDOWN, which closes the database for all
	 * connections and writes its files; SQL errors are ignored.
	 */
	public static void shutdownDatabase() {
		try {
			
			Connection c = AppUtil.openDatabase();
			PreparedStatement ps = c.prepareStatement("Shutdown");
			
			ps.executeUpdate();
			
			ps.close();
			c.close();
		} catch (SQLException x) {
			
		}
	}
	
	/**
	 * Chooses the encoding by platform: hex on Mac, Base64 elsewhere. A value written by one
	 * branch can only be read by the matching decrypt branch, so stored ciphertext is tied to the
	 * platform family that produced it.
	 */
	public static String encrypt(String s) throws AppException {
		if (ReceiptUtils.isMac()) {
			return AppUtil.encryptHex(s);
		} else {
			return AppUtil.encryptBase64(s);
		}
	}
	
	public static String decrypt(String s) throws AppException {
		if (ReceiptUtils.isMac()) {
			return AppUtil.decryptHex(s);
		} else {
			return AppUtil.decryptBase64(s);
		}
	}
	
	/** Using Base64 on systems other than OS X */
	public static String encryptBase64(String s) throws AppException {
		try {
			// Puts the Bouncy Castle providers first on each call; insertProviderAt leaves the
			// list unchanged when a provider is already installed.
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
			Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
			
			KeyGenerator k = KeyGenerator.getInstance("DES");
			
			// The key comes from a SHA1PRNG seeded with a fixed value; decryptBase64 repeats
			// exactly these steps, and both must change together or previously stored values will
			// no longer decrypt.
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(534210);
			k.init(sr);
			SecretKey key = k.generateKey();
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			
			c.init(Cipher.ENCRYPT_MODE, key);
			
			String text = s;
			// getBytes uses the platform default charset. PKCS5 padding rounds up to whole 8-byte
			// blocks, so 5 input bytes give 8 cipher bytes and 12 Base64 characters, while 8 input
			// bytes gain a full extra block and give 24.
			byte[] cypher = c.doFinal(text.getBytes());
			String encryptedBase64 = Base64.encodeBase64String(cypher);
			return encryptedBase64;
			
		} catch (InvalidKeyException e) {
			throw new AppException(e);
		} catch (IllegalBlockSizeException e) {
			throw new AppException(e);
		} catch (BadPaddingException e) {
			throw new AppException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new AppException(e);
		} catch (NoSuchPaddingException e) {
			throw new AppException(e);
		}
		
	}
	
	/**
	 * Reverses encryptBase64 with the same key derivation; a wrong key or corrupted input usually
	 * surfaces as BadPaddingException, wrapped in AppException like the other checked crypto
	 * errors.
	 */
	private static String decryptBase64(String s) throws AppException {
		
		try {
			Security.insertProviderAt(new BouncyCastleProvider(), 1);
			Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
			
			KeyGenerator k = KeyGenerator.getInstance("DES");
			
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(534210);
			k.init(sr);
			SecretKey key = k.generateKey();
			Cipher c = Cipher.getInstance("DES/ECB/PKCS5Padding");
			
			c.init(Cipher.DECRYPT_MODE, key);

			byte[] fileData = Base64.decodeBase64(s);
		
			byte[] decrypted = c.doFinal(fileData);
			return new String(decrypted);
		} catch (InvalidKeyException e) {
			throw new AppException(e);
		} catch (IllegalBlockSizeException e) {
			throw new AppException(e);
		} catch (BadPaddingException e) {
			throw new AppException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new AppException(e);
		} catch (NoSuchPaddingException e) {
			throw new AppException(e);
		}
		
	}
	
	/** Working in OS X, using hex-based encryption */
	public static String encryptHex(String s) throws AppException {
		
		try {
			// Unlike the Base64 pair, no providers are registered here, and plain "DES" takes the
			// selected provider's default mode and padding.
			KeyGenerator k = KeyGenerator.getInstance("DES");
			
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(534210);
			k.init(sr);
			SecretKey key = k.generateKey();
			Cipher c = Cipher.getInstance("DES");

			c.init(Cipher.ENCRYPT_MODE, key);
			
			byte[] encrypted = c.doFinal(s.getBytes());
			
			// Each cipher byte becomes two uppercase hex digits, so output is twice the cipher
			// length; for example byte -6 masks to 250 and gives "FA", and byte 10 gives "a",
			// padded to "0A".
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < encrypted.length; i++) {
				String hexVal = Integer.toHexString((int) (encrypted[i] & 255));
				
				if (hexVal.length() == 1) {
					hexVal = "0" + hexVal;
				}
				buffer.append(hexVal.toUpperCase());
			}
			
			return buffer.toString();
		} catch (InvalidKeyException e) {
			throw new AppException(e);
		} catch (IllegalBlockSizeException e) {
			throw new AppException(e);
		} catch (BadPaddingException e) {
			throw new AppException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new AppException(e);
		} catch (NoSuchPaddingException e) {
			throw new AppException(e);
		}
		
	}
	
	/**
	 * Parses two hex digits per byte, shifting the first into the high nibble: "0A" gives (0 << 4)
	 * + 10 = 10. Integer division ignores a trailing odd character, an empty string skips decoding
	 * and leaves the array null, and a non-hex character throws NumberFormatException, which is
	 * not wrapped in AppException.
	 */
	private static String decryptHex(String s) throws AppException {
		try {
			KeyGenerator k = KeyGenerator.getInstance("DES");
			
			SecureRandom sr = SecureRandom.getInstance("SHA1PRNG");
			sr.setSeed(534210);
			k.init(sr);
			SecretKey key = k.generateKey();
			Cipher c = Cipher.getInstance("DES");

			c.init(Cipher.DECRYPT_MODE, key);
			
			String hex = s;
			byte[] bytes = null;
			if (hex.length() > 0) {
				bytes = new byte[hex.length() / 2];
				for (int i = 0; i < hex.length() / 2; i++) {
					bytes[i] = (byte) ((Integer.parseInt(hex.substring(2 * i, 2 * i + 1), 16) << 4)
							+ Integer.parseInt(hex.substring(2 * i + 1, 2 * i + 2), 16));
				}
			}
			
			byte[] fileData = bytes;
			
			byte[] decrypted = c.doFinal(fileData);
			return new String(decrypted);
		} catch (InvalidKeyException e) {
			throw new AppException(e);
		} catch (IllegalBlockSizeException e) {
			throw new AppException(e);
		} catch (BadPaddingException e) {
			throw new AppException(e);
		} catch (NoSuchAlgorithmException e) {
			throw new AppException(e);
		} catch (NoSuchPaddingException e) {
			throw new AppException(e);
		}
	}
	
	/** Ensure mathematical precision on double calculation */
	public static double multiplyDouble(double value1, double value2) {
		// Both operands go through Double.toString so BigDecimal sees the short decimal form: 0.1
		// * 3 is exactly 0.3 rather than 0.30000000000000004. The product then passes through
		// ReceiptUtils.formatCurrency without grouping and is parsed back, so its rounding decides
		// the result, and that output must stay parseable by Double.parseDouble.
		double result = Double.parseDouble(ReceiptUtils.formatCurrency((new BigDecimal(Double.toString(value1)).multiply(new BigDecimal(Double.toString(value2)))).doubleValue(), false));
		return result;
	}
	
	/**
	 * Divides at scale 10 with HALF_UP rounding, so 1 / 3 gives 0.3333333333; a zero divisor
	 * throws ArithmeticException. Unlike multiplyDouble, the result is not passed through currency
	 * formatting.
	 */
	public static double divideDouble(double value1, double value2) {
		double result = (new BigDecimal(Double.toString(value1))).divide(new BigDecimal(Double.toString(value2)), 10, RoundingMode.HALF_UP).doubleValue();
		return result;
	}
	
	/** Add metadata into pdf files */
	public static void addPdfMetadata(File pdf, Calendar creationDate, Calendar modifyDate, String creator, String title, String description, String keywords, String producer) {
		PDDocument document = null;
		
		File pdfOld = pdf;
		Calendar calOld = creationDate;
		Calendar calModify = modifyDate;
		
		String creationTool = creator;
		String docTitle = title;
		String docDesc = description;
		String docKeywords = keywords;
		String producerApp = producer;
		
		try {
			document = PDDocument.load(pdfOld);
			
			if (document.isEncrypted()) {
				throw new IOException("Error: Cannot add metadata to encrypted document.");
			}
			
			// Build the XMP metadata
			
			PDDocumentCatalog cat = document.getDocumentCatalog();
			XMPMetadata metadata = new XMPMetadata();
			
			XMPSchemaPDF pdfSchema = metadata.addPDFSchema();
			pdfSchema.setKeywords(docKeywords);
			pdfSchema.setProducer(producerApp);
			
			XMPSchemaBasic basic = metadata.addBasicSchema();
			basic.setCreateDate(calOld);
			basic.setModifyDate(calModify);
			basic.setCreatorTool(creationTool);
			Calendar metadataTime = new GregorianCalendar();
			basic.setMetadataDate(metadataTime);
			
			XMPSchemaDublinCore dc = metadata.addDublinCoreSchema();
			dc.setTitle(docTitle);
			dc.addCreator(creationTool);
			dc.setDescription(docDesc);
			
			PDMetadata metadataStream = new PDMetadata(document);
			metadataStream.importXMPMetadata(metadata.asByteArray());
			cat.setMetadata(metadataStream);
			
			// Save to a temporary file, then put it in place of the original
			File newFile = new File(pdfOld.getParent(), "_" + pdfOld.getName());
			document.save(newFile.getAbsolutePath());
			
			FileUtils2.replaceFile(newFile, pdfOld);
		} catch (TransformerException e) {
			e.printStackTrace();
		} catch (Exception ioe) {
			ioe.printStackTrace();
		} finally {
			if (document != null) {
				try {
					document.close();
				} catch (IOException io) {
					io.printStackTrace();
				}
			}
		}
		
	}
	
	/**
	 * Reads one key from the license properties file, whose location depends on the platform.
	 * Returns "" when reading fails, but null when the file loads and lacks the key, because
	 * Properties.getProperty returns null for missing keys.
	 */
	public static String readLicenseProperty(String key) {
		String value = "";
		
		Properties p = new Properties();
		FileInputStream in;
		try {
			
			if (ReceiptUtils.isWindows()) {
				in = new FileInputStream(AppPaths.getPath("license.properties"));
			} else {
				File patchFile = new File(AppPaths.getPath("LOCAL_LICENSE"));
				// On non-Windows systems an empty file is created first, so a first run loads no
				// properties instead of failing with FileNotFoundException.
				if (!patchFile.exists()) patchFile.createNewFile();
				
				in = new FileInputStream(AppPaths.getPath("LOCAL_LICENSE"));
			}
			
			p.load(in);
			in.close();
			
			value = p.getProperty(key);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return value;
	}
	
	/**
	 * Encodes text as a UTF-8 QR code with low error correction and a 2-module quiet zone, then
	 * paints it pixel by pixel onto an RGB image: a background fill first, then a 1x1 rectangle
	 * for each set bit. The image uses the matrix width for both sides, and the QR writer makes
	 * that width at least the requested size. Returns null when encoding fails.
	 */
	public static BufferedImage createQrCode(String text, int size, Color fg, Color bg) {
		BufferedImage qrImage = null;
		try {
			Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.L);
			hints.put(EncodeHintType.MARGIN, 2);
			
			QRCodeWriter qrCodeWriter = new QRCodeWriter();
			BitMatrix bitMatrix = qrCodeWriter.encode(text, BarcodeFormat.QR_CODE, size, size, hints);
			
			int matrixWidth = bitMatrix.getWidth();
			qrImage = new BufferedImage(matrixWidth, matrixWidth, BufferedImage.TYPE_INT_RGB);
			qrImage.createGraphics();
			
			Graphics2D graphics = (Graphics2D) qrImage.getGraphics();
			graphics.setColor(bg);
			graphics.fillRect(0, 0, matrixWidth, matrixWidth);
			graphics.setColor(fg);
			
			for (int i = 0; i < matrixWidth; i++) {
				for (int j = 0; j < matrixWidth; j++) {
					if (bitMatrix.get(i, j)) {
						graphics.fillRect(i, j, 1, 1);
					}
				}
			}
			
		} catch (WriterException e) {
			e.printStackTrace();
		}
		
		return qrImage;
	}
	
	/**
	 * Writes a launcher VBScript into the application folder, then creates a .lnk with the given
	 * name in the home directory reported by FileSystemView, pointing at that script and taking
	 * its icon from the executable beside the application path's parent. Nothing is created when
	 * the script cannot be written.
	 */
	public static void createDesktopShortcut(String filename, String workspaceName) {
		String pathToScript = AppUtil.createShortcutScript(filename, workspaceName);
		if (pathToScript != null) {
			File launch4j = new File(AppPaths.getPath("APP_PATH"));
			
			File exe = new File(launch4j.getParentFile() + File.separator + "QuickReceipt.exe");

			String exePath = exe.getAbsolutePath();
			
			AppUtil.createShortcutFile(pathToScript, FileSystemView.getFileSystemView().getHomeDirectory().getAbsolutePath() + File.separator + filename + ".lnk", exePath);
		}
	}
	
	/**
	 * The generated script sets the working directory to <parent>/bin and runs the bundled
	 * runtime's java.exe with -jar qreceipt.jar -workspace "<name>". Inside a VBScript string ""
	 * stands for one quote, so a workspace "Shop A" reaches the command line as -workspace "Shop
	 * A"; window style 0 hides the console and True waits for it to exit. Returns null on I/O
	 * failure.
	 */
	private static String createShortcutScript(String filename, String workspaceName) {
		String targetFolderPath = null;
		
		File launch4j = new File(AppPaths.getPath("APP_PATH"));
		File targetFolder = launch4j.getParentFile();
		targetFolderPath = targetFolder.getAbsolutePath();
		
		File shortcut = new File(AppPaths.getPath("APP_PATH"), "shortcut");
		shortcut.mkdirs();
		
		File createdFile = new File(shortcut, filename + ".vbs");
		
		try {
			
			FileWriter fw = new FileWriter(createdFile);
			BufferedWriter bw = new BufferedWriter(fw);
			
			bw.write("Set objShell = CreateObject(\"Wscript.Shell\")");
			bw.newLine();
			// - Java JAR File --
			bw.write("objShell.CurrentDirectory = \"" + targetFolderPath + File.separator + "bin\"");
			bw.newLine();
			bw.write("objShell.Run \"\"\"" + targetFolderPath + File.separator + "runtime" + File.separator + "bin" + File.separator + "java.exe\"\" -jar qreceipt.jar -workspace \"\"" + workspaceName + "\"\"\", 0, True");
			bw.newLine();
			// -- Java JAR File --
			
			bw.close();
			
			return createdFile.getAbsolutePath();
			
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Builds a VBScript that asks WScript.shell to create and save the shortcut, with its target
	 * and icon set to the given files; %n inserts platform line breaks and the paths are placed
	 * inside quotes unchanged. Errors are printed, not reported.
	 */
	private static void createShortcutFile(String pathToVbScript, String shortcutFileName, String exePath) {
		String vbScriptPath = pathToVbScript;
		
		String shortcutPath = shortcutFileName;
		
		String iconExePath = exePath;
		
		File vbScriptFile = new File(vbScriptPath);
		File exeFile = new File(iconExePath);

		String vbScript = null;
		try {
			String oTargetFile = vbScriptFile.getAbsolutePath();
			String oIconFile = exeFile.getAbsolutePath();
			
			// build and get the actual code for the VBS for creating an shortcut
			vbScript = String.format(
					"Set wsObj = WScript.CreateObject(\"WScript.shell\")%n"
					+ "scPath = \"%s\"%n"
					+ "Set scObj = wsObj.CreateShortcut(scPath)%n"
					+ "\tscObj.TargetPath = \"%s\"%n"
					+ "\tscObj.IconLocation = \"%s\"%n"
					+ "scObj.Save%n", shortcutPath, oTargetFile, oIconFile);

			runVbsScript(vbScript);
		} catch (InterruptedException e) {
			System.err.println("Could not create and run VBS!");
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/** Write the script to a temporary file and run it with wscript */
	private static void runVbsScript(String vbsScript) throws IOException, InterruptedException {
		
		// waitFor keeps the temporary script in place until wscript has finished with it; deleting
		// earlier would remove it before it runs. A failed delete only prints a warning.
		File tempVbsFile = File.createTempFile("runscvbs", ".vbs");

		FileWriter fw = new FileWriter (tempVbsFile);
		fw.write(vbsScript);
		fw.close();
		Process p = Runtime.getRuntime().exec("wscript \"" + tempVbsFile.getAbsolutePath() + "\"");
		p.waitFor();

		if (!tempVbsFile.delete()) {
			System.err.println("Warning Failed to delete temporary VBS File at: \"" + tempVbsFile.getAbsolutePath() + "\"");
		}
	}
	
	public static String fetchUrl(String url, HashMap params, boolean allowRedirect) {
		Security.insertProviderAt(new BouncyCastleProvider(), 1);
		Security.insertProviderAt(new BouncyCastleJsseProvider(), 1);
		
		InputStream is = null;
		String text = "";
		
		try {
			StringBuffer sb = new StringBuffer();
			Iterator iterator = params.keySet().iterator();
			while (iterator.hasNext()) {
				String key = (String) iterator.next();
				String value = (String) params.get(key);
				sb.append(key + "=" + value + "&");
			}
			String sparams = sb.toString();
			
			URL urlAddress = new URL(ReceiptUtils.replaceAll2("https://" + url + "?" + sparams, " ", "%20"));
			
			is = urlAddress.openStream();
			DataInputStream dis = new DataInputStream(new BufferedInputStream(is));
			
			byte[] buffer = new byte[10 * 1024];
			int read;
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			BufferedOutputStream bout = new BufferedOutputStream(out, buffer.length);
			while ((read = dis.read(buffer, 0, buffer.length)) != -1) {
				bout.write(buffer, 0, read);
			}
			bout.flush();
			bout.close();
			
			text = out.toString();
			dis.close();
			
		} catch (MalformedURLException me) {
			me.printStackTrace();
		} catch (IOException ig) {
			ig.printStackTrace();
		} finally {
			try {
				if (is != null) is.close();
			} catch (IOException e) {}
		}
		
		return text;
	}
	
	/**
	 * Reads UI_FONT, ZOOM_FONT and USE_CROSSED_THEME, installs the look-and-feel and a default
	 * font sized from 12 points by the zoom level, then assigns the theme colours. Mac always gets
	 * FlatLightLaf with the Dialog font and progress-bar and text-field overrides, ignoring the
	 * theme flag. Elsewhere a "true" theme flag selects the cross-platform look-and-feel;
	 * otherwise FlatLightLaf is used with the bundled font.ttf if present, then UI_FONT, then
	 * Dialog. Any exception is printed, and because the colours are assigned last they then stay
	 * unset.
	 */
	public static void applyLookAndFeel() {
		try {
			Connection c = AppUtil.openDatabase();
			// One AppPaths object is reused for all three keys; after the third load it still
			// holds USE_CROSSED_THEME, which the non-Mac branch below tests.
			AppPaths p = new AppPaths();
			String font = "";
			
			p.setKey("UI_FONT");
			p.load(c);
			
			if (p.getValue().length() > 0) {
				font = p.getValue();
			}
			
			p.setKey("ZOOM_FONT");
			p.load(c);
			
			// An empty ZOOM_FONT leaves zoom at 0, the unzoomed size.
			int zoom = 0;
			if (p.getValue().length() > 0) {
				zoom = Integer.parseInt(p.getValue());
			}
			
			p.setKey("USE_CROSSED_THEME");
			p.load(c);
			
			// Closed before any UI work, since every needed value has already been copied out of
			// p.
			c.close();
			
			if (ReceiptUtils.isMac()) {
				System.setProperty("apple.laf.useScreenMenuBar", "true");
				System.setProperty("com.apple.mrj.application.apple.menu.about.name", "QuickReceipt");
				
				UIManager.setLookAndFeel(new FlatLightLaf());
				
				FontUIResource f = new FontUIResource("Dialog", Font.PLAIN, ReceiptUtils.computeFontSize(12, zoom));
				applyFontToDefaults(f);
				
				UIManager.put("ProgressBarUI", "javax.swing.plaf.metal.MetalProgressBarUI");
				UIManager.put("ProgressBar.background", ReceiptUtils.hexToColor("#CACACA"));
				UIManager.put("ProgressBar.foreground", ReceiptUtils.hexToColor("#B2E6FC"));
				UIManager.put("ProgressBar.selectionBackground", Color.BLACK);
				UIManager.put("ProgressBar.selectionForeground", Color.BLACK);
				UIManager.put("TextField.disabledBackground", ReceiptUtils.hexToColor("#E3E3E3"));
				UIManager.put("TextField.inactiveBackground", ReceiptUtils.hexToColor("#E3E3E3"));
			} else {
				
				if (p.getValue().equalsIgnoreCase("true")) {
					// The combo-box border is only set for the cross-platform theme.
					UIManager.put("ComboBox.border", BorderFactory.createLineBorder(ReceiptUtils.hexToColor("#B8CFE5")));
					UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
					
					FontUIResource f = new FontUIResource("Dialog", Font.PLAIN, ReceiptUtils.computeFontSize(12, zoom));
					applyFontToDefaults(f);
				} else {
					
					UIManager.setLookAndFeel(new FlatLightLaf());
					
					// A font.ttf in the ui folder takes priority over UI_FONT; it is registered
					// with the graphics environment so it can be found by name, and it switches
					// MainFrame into trial mode.
					File trialFont = new File(AppPaths.getPath("ui"), "font.ttf");
					if (trialFont.exists()) {
						Font uiFont = Font.createFont(Font.TRUETYPE_FONT, trialFont);
						GraphicsEnvironment ge = GraphicsEnvironment.getLocalGraphicsEnvironment();
						ge.registerFont(uiFont);
						
						FontUIResource f = new FontUIResource(uiFont.getFontName(), Font.PLAIN, ReceiptUtils.computeFontSize(12, zoom));
						applyFontToDefaults(f);
						
						// Publishing the font name lets code such as createMessagePanel build
						// fonts from it.
						MainFrame.uiFont = uiFont.getFontName();
						MainFrame.trialMode = true;
					} else {
						if (font.length() > 0) {
							FontUIResource f = new FontUIResource(font, Font.PLAIN, ReceiptUtils.computeFontSize(12, zoom));
							applyFontToDefaults(f);
						} else {
							FontUIResource f = new FontUIResource("Dialog", Font.PLAIN, ReceiptUtils.computeFontSize(12, zoom));
							applyFontToDefaults(f);
						}
					}
					
				}
				
			}
			
			// Predefined theme colors
			
			primaryColor = ReceiptUtils.hexToColor("#4A596E");
			lightColor = Color.WHITE;
			surfaceColor = Color.WHITE;
			paleColor = ReceiptUtils.hexToColor("#E9FCFA");
			tealColor = ReceiptUtils.hexToColor("#10BFAD");
			blueColor = Color.BLUE;
			aquaColor = ReceiptUtils.hexToColor("#10BFAD");
			blackColor = Color.BLACK;
			grayColor = Color.LIGHT_GRAY;
			whiteText = Color.WHITE;
			blackText = Color.BLACK;
			whiteAlt = Color.WHITE;
			blackAlt = Color.BLACK;
			linkBlue = ReceiptUtils.hexToColor("#2675BF");
			whiteSecond = Color.WHITE;
			buttonBlue = ReceiptUtils.hexToColor("#2481D8");
			yellowPale = ReceiptUtils.hexToColor("#FBFFD1");
			blackThird = Color.BLACK;
			whiteThird = Color.WHITE;
			blackFourth = Color.BLACK;
			
		} catch (Exception ex) {
			System.out.println("Error setting native LAF: " + ex);
		}
	}
	
	/**
	 * Swaps every UIManager default whose value is a FontUIResource for the given font; fonts set
	 * as plain Font objects are left untouched.
	 */
	private static void applyFontToDefaults(FontUIResource fur) {
		Enumeration<?> keys = UIManager.getDefaults().keys();
		while (keys.hasMoreElements()) {
			Object key = keys.nextElement();
			Object value = UIManager.get(key);
			if (value != null && value instanceof FontUIResource) UIManager.put(key, fur);
		}
	}
	
	/**
	 * Builds the menu bar: File (workspace switch, language choice, Quit except on Mac), Settings
	 * and Customize Document only with full access, Tools with Backup always present, Help with
	 * Register or Update depending on the license, and an Order menu when unlicensed. Each item's
	 * action command string is what the listener dispatches on; language items go to
	 * context.actionHandler and all others to fm.
	 */
	public JMenuBar createMenuBar(ActionListener fm) {
		menuBar = new JMenuBar();
		
		menu = new JMenu(context.messages.getString("menu.file"));
		menu.setMnemonic(KeyEvent.VK_F);
		
		menuItem = createMenuItem(context.messages.getString("menu.switchWorkspace"), KeyEvent.VK_S, null, "WORKSPACE", fm);
		menu.add(menuItem);

		menu.addSeparator();
		
		JMenu languageMenu = new JMenu(context.messages.getString("menu.language"));
		languageMenu.setMnemonic(KeyEvent.VK_C);
		
		JRadioButtonMenuItem engRbMenuItem = new JRadioButtonMenuItem(context.messages.getString("menu.english"));
		engRbMenuItem.setActionCommand("CHANGE_LANG-EN");
		engRbMenuItem.addActionListener(context.actionHandler);
		// The radio item whose code equals the current language starts selected; the simplified
		// Chinese entry matches "gb".
		if (context.messages.getLanguage().equalsIgnoreCase("en")) {
			engRbMenuItem.setSelected(true);
		}
		languageMenu.add(engRbMenuItem);
		
		JRadioButtonMenuItem skyRbMenuItem = new JRadioButtonMenuItem(context.messages.getString("menu.slovak"));
		skyRbMenuItem.setActionCommand("CHANGE_LANG-SK");
		skyRbMenuItem.addActionListener(context.actionHandler);
		if (context.messages.getLanguage().equalsIgnoreCase("sk")) {
			skyRbMenuItem.setSelected(true);
		}
		languageMenu.add(skyRbMenuItem);
		
		JRadioButtonMenuItem tchRbMenuItem = new JRadioButtonMenuItem(context.messages.getString("menu.tchinese"));
		tchRbMenuItem.setActionCommand("CHANGE_LANG-ZH");
		tchRbMenuItem.addActionListener(context.actionHandler);
		if (context.messages.getLanguage().equalsIgnoreCase("zh")) {
			tchRbMenuItem.setSelected(true);
		}
		languageMenu.add(tchRbMenuItem);
		
		JRadioButtonMenuItem zhRbMenuItem = new JRadioButtonMenuItem(context.messages.getString("menu.schinese"));
		zhRbMenuItem.setActionCommand("CHANGE_LANG-GB");
		zhRbMenuItem.addActionListener(context.actionHandler);
		if (context.messages.getLanguage().equalsIgnoreCase("gb")) {
			zhRbMenuItem.setSelected(true);
		}
		languageMenu.add(zhRbMenuItem);
		
		menu.add(languageMenu);
		
		// The ButtonGroup keeps the language items mutually exclusive.
		ButtonGroup langGroup = new ButtonGroup();
		langGroup.add(engRbMenuItem);
		langGroup.add(skyRbMenuItem);
		langGroup.add(tchRbMenuItem);
		langGroup.add(zhRbMenuItem);
		
		if (!ReceiptUtils.isMac()) {
			menu.addSeparator();
			
			// The platform menu shortcut mask makes Quit Ctrl+Q on Windows.
			KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_Q, Toolkit.getDefaultToolkit().getMenuShortcutKeyMaskEx());
			menuItem = createMenuItem(context.messages.getString("menu.quit"), KeyEvent.VK_Q, stroke, "QUIT", fm);
			menu.add(menuItem);
		}
		
		menuBar.add(menu);
		
		if (Flags.hasFullAccess()) {
			
			menu = new JMenu(context.messages.getString("menu.settings"));
			menu.setMnemonic(KeyEvent.VK_S);
			
			menuItem = createMenuItem(context.messages.getString("menu.folderManagement"), KeyEvent.VK_F, null, "FOLDER_MANAGEMENT", fm);
			menu.add(menuItem);
			
			menu.addSeparator();

			menuItem = createMenuItem(context.messages.getString("menu.salesList"), KeyEvent.VK_S, null, "SALES", fm);
			menu.add(menuItem);

			menuItem = createMenuItem(context.messages.getString("menu.note"), KeyEvent.VK_N, null, "NOTE", fm);
			menu.add(menuItem);
			
			menuItem = createMenuItem(context.messages.getString("menu.status"), KeyEvent.VK_S, null, "STATUS", fm);
			menu.add(menuItem);

			menuItem = createMenuItem(context.messages.getString("menu.qrcodeList"), KeyEvent.VK_Q, null, "QRCODE", fm);
			menu.add(menuItem);

			menu.addSeparator();
			
			menuItem = createMenuItem(context.messages.getString("menu.printer"), KeyEvent.VK_P, null, "PRINTER", fm);
			menu.add(menuItem);
			
			menu.addSeparator();
			
			menuItem = createMenuItem(context.messages.getString("zoomFrame.zoom"), KeyEvent.VK_U, null, "ZOOM", fm);
			menu.add(menuItem);
			
			menuBar.add(menu);
			
			menu = new JMenu(context.messages.getString("menu.customizeDocument"));
			menu.setMnemonic(KeyEvent.VK_D);
			// Covers the first three default document types, so DEFAULT_TYPES and TYPE_CODES need
			// at least three entries in matching order; commands become, for example, "NUMBER_"
			// plus the code at the same index.
			for (int i = 0; i < 3; i++) {
				DocumentSequence s = DocumentSequence.lookup(DocumentSequence.DEFAULT_TYPES[i]);
				JMenu sub = new JMenu(s.getRename());
				
				menuItem = createMenuItem(context.messages.getString("menu.number"), KeyEvent.VK_N, null, "NUMBER_" + DocumentSequence.TYPE_CODES[i], fm);
				sub.add(menuItem);
				
				menuItem = createMenuItem(context.messages.getString("menu.design"), KeyEvent.VK_D, null, "DESIGN_" + DocumentSequence.TYPE_CODES[i], fm);
				sub.add(menuItem);
				
				menu.add(sub);
			}
			
			menu.addSeparator();
			
			menuItem = createMenuItem(context.messages.getString("menu.documentPreferences"), KeyEvent.VK_P, null, "PREFERENCES", fm);
			menu.add(menuItem);
			menuBar.add(menu);
		}
		
		menu = new JMenu(context.messages.getString("menu.tools"));
		menu.setMnemonic(KeyEvent.VK_T);
		
		if (Flags.hasFullAccess()) {
			menuItem = createMenuItem(context.messages.getString("menu.setPassword"), KeyEvent.VK_S, null, "PASSWORD", fm);
			menu.add(menuItem);
			
			menuItem = createMenuItem(context.messages.getString("menu.recovery"), KeyEvent.VK_O, null, "RECOVERY", fm);
			menu.add(menuItem);

			menu.addSeparator();
		}
		
		menuItem = createMenuItem(context.messages.getString("menu.backup"), KeyEvent.VK_B, null, "BACKUP", fm);
		menu.add(menuItem);
		
		if (Flags.hasFullAccess()) {
			menuItem = createMenuItem(context.messages.getString("menu.restore"), KeyEvent.VK_R, null, "RESTORE", fm);
			menu.add(menuItem);

			menu.addSeparator();

			menuItem = createMenuItem(context.messages.getString("backupFrame.regularBackup"), KeyEvent.VK_R, null, "REGULAR_BACKUP", fm);
			menu.add(menuItem);
		}
		
		menuBar.add(menu);
		
		menu = new JMenu(context.messages.getString("menu.help"));
		menu.setMnemonic(KeyEvent.VK_H);
		menuBar.add(menu);
		
		menuItem = createMenuItem(context.messages.getString("menu.helpContent"), KeyEvent.VK_H, KeyStroke.getKeyStroke("F1"), "HELP", fm);
		menu.add(menuItem);
		
		menuItem = createMenuItem(context.messages.getString("menu.qsg"), KeyEvent.VK_Q, null, "QSG", fm);
		menu.add(menuItem);
		
		menuItem = createMenuItem(context.messages.getString("menu.onlineDocumentation"), KeyEvent.VK_O, null, "ONLINE_DOC", fm);
		menu.add(menuItem);
		
		menuItem = createMenuItem(context.messages.getString("menu.userguide"), KeyEvent.VK_U, null, "USERGUIDE", fm);
		menu.add(menuItem);
		
		menu.addSeparator();
		
		if (!MainLauncher.licensed) {
			menuItem = createMenuItem(context.messages.getString("menu.register"), KeyEvent.VK_R, null, "REGISTER", fm);
			menu.add(menuItem);

		} else {
			menuItem = createMenuItem(context.messages.getString("menu.update"), KeyEvent.VK_U, null, "UPDATE", fm);
			menu.add(menuItem);
		}
		
		menu.addSeparator();
		
		menuItem = createMenuItem(context.messages.getString("menu.contactUs"), KeyEvent.VK_C, null, "CONTACT", fm);
		menu.add(menuItem);
		
		menuItem = createMenuItem(context.messages.getString("menu.about"), KeyEvent.VK_A, null, "ABOUT", fm);
		menu.add(menuItem);
		
		// The Order menu and its item use a bold copy of the default label font in dark red.
		if (!MainLauncher.licensed) {
			Font f = new JLabel().getFont();
			Font font13 = new Font(f.getFontName(), Font.BOLD, f.getSize());
			
			menu = new JMenu(context.messages.getString("menu.orderNow"));
			menu.setFont(font13);
			menu.setForeground(ReceiptUtils.hexToColor("A20606"));
			menu.setMnemonic(KeyEvent.VK_B);
			
			menuItem = createMenuItem(context.messages.getString("menu.order"), KeyEvent.VK_G, null, "ORDER", fm);
			menuItem.setFont(font13);
			menuItem.setForeground(ReceiptUtils.hexToColor("A20606"));
			menuItem.setIcon(IconLoader.loadIcon("images/buy-now-arrow.png"));
			menuItem.setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
			menu.add(menuItem);
			
			menuBar.add(menu);
		}
		
		return menuBar;
	}
	
	/**
	 * A null accel gives the item no keyboard shortcut; the listener receives cmd as the event's
	 * action command.
	 */
	private static JMenuItem createMenuItem(String label, int mnemonic, KeyStroke accel, String cmd, ActionListener al) {
		JMenuItem menuItem = new JMenuItem(label, mnemonic);
		menuItem.setAccelerator(accel);
		menuItem.setActionCommand(cmd);
		menuItem.addActionListener(al);
		menuItem.setEnabled(true);
		return menuItem;
	}
	
	/**
	 * The MainFrame must be non-null before createMenuBar runs, since every label is read through
	 * it.
	 */
	AppUtil(MainFrame mf) {
		context = mf;
	}
	
}
