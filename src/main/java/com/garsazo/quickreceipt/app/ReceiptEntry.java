/*
 * Builds the details shown in one table row from a document file, and offers a pair of string
 * encryption methods. parseFile reads the file's text from the receipt cache or from disk, splits
 * it into fixed-position fields, and fills the package-visible fields that the table model reads
 * directly. For the recycle prefix it also looks up deletion times in the database. encrypt and
 * decrypt each register security providers and build an RC4 key from an identically seeded random
 * source, then return Base64 text or decoded UTF-8 text.
 */
package com.garsazo.quickreceipt.app;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.Security;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.codec.binary.Base64;

import com.garsazo.quickreceipt.model.AppPaths;
import com.garsazo.quickreceipt.model.BackupRecord;
import com.garsazo.quickreceipt.model.NumberSequence;
import com.garsazo.quickreceipt.model.Receipt;
import com.garsazo.quickreceipt.model.ReceiptCache;
import com.garsazo.quickreceipt.support.DatabaseException;
import com.garsazo.quickreceipt.support.Localizer;
import com.garsazo.quickreceipt.support.ReceiptUtils;

public class ReceiptEntry {
	String docType = "";
	String number = "";
	String customer = "";
	String item = "";
	double total = 0.0;
	String date = "";
	String status = "";
	String comment = "";
	String reference = "";
	Timestamp deletedOn = null;
  
  public static ReceiptEntry parseFile(final Localizer messages, 
		  final String prefix, final File file) 
{
	// Deletion dates of recycled entries, keyed by file name
	HashMap records = new HashMap();
	// Deletion times are loaded only for the recycle view, where the match ignores case. Every
	// call opens and closes its own database connection.
	if(prefix.equalsIgnoreCase("recycle")) {
		Connection con = AppHelpers.openDatabase();
		ArrayList<Receipt> l = new ArrayList<Receipt>();
		ArrayList<BackupRecord> l2 = new ArrayList<BackupRecord>();
		try {
			// If the first load succeeds and the second throws, receipts are still mapped but
			// backup records are not.
			l = Receipt.loadAllRecords(con);
			l2 = BackupRecord.loadAll(con);
		} catch (DatabaseException e1) {
			e1.printStackTrace();
		} finally {
			// The connection is closed whether or not loading failed, so each call leaves no
			// connection open.
			if(con != null) {
				try {
					con.close();
				} catch (SQLException e2) {
					e2.printStackTrace();
				}
			}
		}
		for(Receipt r : l) {
			records.put(r.getFileName(), r.getDate());
		}
		// Backup records go in after receipts, so a backup record's date replaces a receipt's date
		// when both have the same name.
		for(BackupRecord r : l2) {
			records.put(r.getName(), r.getDate());
		}
	}
	ReceiptEntry entry = new ReceiptEntry();
    
    String key = prefix + file.getName();

    String extension = ReceiptUtils.getFileExtension(file);
    
    try {
    	// A folder row gets only a type label, "[" plus the folder label plus "] " plus the
    	// account name, and a deletion time. It returns before any file text is read.
    	if(file.isDirectory()) {
    		entry.docType = new StringBuilder("[")
    				.append(messages.getString("accountFrame.folder") + "] ").append(((Receipt)MainFrame.accountsByName.get(file.getName())).getName()).toString();
    		if(prefix.equalsIgnoreCase("recycle")) {
    			entry.deletedOn = (Timestamp)records.get(file.getName());
    		}
    		return entry;
    	} else {
    		// The type comes from the number sequence registered for the lower-cased extension. An
    		// unknown extension throws here, and the outer catch returns an entry with default
    		// fields.
    		entry.docType =((NumberSequence) NumberSequence.sequences.get(ReceiptUtils.getFileExtension(file)
    				.toLowerCase())).getRename();
    	}
      String temp = null;
      // Text already cached under prefix plus file name is reused, so each file is read from disk
      // at most once while it stays in that cache.
      if(ReceiptCache.contains(key)) {
    	  temp = ReceiptCache.get(key);
      } else {
    	  // A file with no parent path is resolved as the prefix folder inside the base directory.
    	  if(file.getParentFile() == null) {
    		  temp = ReceiptCache.readFile(
		            new File(
		            AppPaths.getDirectory("Folder"), prefix + File.separator + file));
    	  } else {
	    	  // A file with a parent path is resolved as its parent folder name plus its file
	    	  // name, inside the base directory.
	    	  temp = ReceiptCache.readFile(
	              new File(
	              AppPaths.getDirectory("Folder"), new StringBuilder(file.getParentFile().getName()).append(File.separator).append(file.getName()).toString()));
    	  }
        ReceiptCache.put(key, temp);
      }
    
      // Fields are separated by ":_:_:". The -1 limit keeps trailing empty fields, so a record
      // ending in empty fields still has its later positions.
      String[] old = temp.split(":_:_:", -1);
      for (int i = 0; i < old.length; i++) {
        old[i] = ReceiptUtils.unescapeXml(old[i]);
      }
      // Field positions: 0 number, 1 timestamp, 2 customer, 3 status, 4 reference, 5 item, 6
      // total, 7 comment.
      entry.number = old[0];
      entry.customer = old[2];
      entry.item = old[5];
      if(prefix.equalsIgnoreCase("recycle")) {
			entry.deletedOn = (Timestamp)records.get(file.getName());
		}
      
	  // Only rec and inv files carry a total. The extension test here is case-sensitive, unlike
	  // the type lookup above, and an unparsable total becomes 0.0.
	  if (extension.equals("rec") || extension.equals("inv")) {
        try {
          double total = Double.parseDouble(old[6].trim());
          entry.total = total;
        } catch (NumberFormatException e) {
          entry.total = 0.0;
        }
      } else {
        entry.total = 0.0;
      }

        Timestamp timestamp = null;
        try {
          timestamp = Timestamp.valueOf(old[1]);
          // Timestamps earlier than the minimum valid time, and text Timestamp.valueOf rejects,
          // both show as an empty date.
          if (timestamp.getTime() < ReceiptUtils.minValidTimestamp) {
        	  entry.date = "";
          } else {
        	  entry.date = ReceiptUtils.formatTimestamp(timestamp,
                  MainFrame.dateFormat);
          }
        } catch (IllegalArgumentException e) {
        	entry.date = "";
        }

      // The first seven characters of the status field are skipped and the trimmed remainder is
      // looked up. For example, "abcdefgX " looks up "X". A field shorter than seven characters
      // throws and ends parsing.
      entry.status = (String) MainFrame.statusNames.get(old[3].substring(
          7).trim());

      // Newlines become spaces so the comment fits on one line in a cell.
      entry.comment = old[7].replaceAll("\n", " ");

      String reference = "";

      // Only a field exactly 12 characters long after trimming yields a reference: the text from
      // position 6 on. For example, "abcdef123456" gives "123456". Any other length leaves it
      // empty.
      if ((old[4] != null) && (old[4].trim().length() == 12)) {
        reference = old[4].substring(6).trim();
      }

      entry.reference = reference;
    
    } catch (Exception e) {
      // Any failure, such as a record with too few fields, is printed, and the entry is returned
      // with whatever fields were set before it.
      e.printStackTrace();
    } 

    return entry;
  }
  
  public static String encrypt(String text) throws DatabaseException {
	    // Providers are inserted at position 1 on every call.
	    Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 1);

	    Security.insertProviderAt(new org.bouncycastle.jsse.provider.BouncyCastleJsseProvider(), 1);

	    try {
	      KeyGenerator kgen = KeyGenerator.getInstance("RC4");
	      // SHA1PRNG algorithm
	      SecureRandom seed = SecureRandom.getInstance("SHA1PRNG");
	      // initialize seed
	      seed.setSeed(534210L);

	      // initialize source of randomness
	      kgen.init(seed);

	      SecretKey key3 = kgen.generateKey();
	      Cipher cipher = Cipher.getInstance("RC4");
	      // Mode 1 is Cipher.ENCRYPT_MODE.
	      cipher.init(1, key3);
	      
	      byte[] cipherText = cipher.doFinal(text.getBytes("UTF-8"));
	      // The cipher bytes are returned as Base64 text, which decrypt expects as its input.
	      return Base64.encodeBase64String(cipherText);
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
	    } catch (UnsupportedEncodingException e) {
	      throw new DatabaseException(e);
	    }
	  }
  
  public static String decrypt(String text) throws DatabaseException {
		    Security.insertProviderAt(new org.bouncycastle.jce.provider.BouncyCastleProvider(), 1);

		    Security.insertProviderAt(new org.bouncycastle.jsse.provider.BouncyCastleJsseProvider(), 1);

		    try {
		      KeyGenerator kgen = KeyGenerator.getInstance("RC4");
		      // The seeding and key generation match encrypt step for step, so both methods derive
		      // their keys the same way.
		      SecureRandom seed = SecureRandom.getInstance("SHA1PRNG");
		      seed.setSeed(534210L);

		      // initialize source of randomness
		      kgen.init(seed);

		      SecretKey key3 = kgen.generateKey();
		      Cipher cipher = Cipher.getInstance("RC4");
		      // Mode 2 is Cipher.DECRYPT_MODE.
		      cipher.init(2, key3);
		      
		      byte[] plainText = cipher.doFinal(Base64.decodeBase64(text));

		      return new String(plainText, "UTF-8");
		    } catch (IOException e) {
		      throw new DatabaseException(e);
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
}
