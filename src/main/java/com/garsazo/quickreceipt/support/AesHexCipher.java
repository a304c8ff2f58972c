package com.garsazo.quickreceipt.support;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * This class is used for encryption only.
 */
public final class AesHexCipher {

    private String key = null;

    private Cipher cipher = null;

    private SecretKeySpec secretKey = null;

    private IvParameterSpec ivSpec = null;

    // Changing any of these breaks compatibility with previously encrypted data.
    private static String keySeed = "KEY_PLACEHOLDER";
    private String ivSeed = "1321a8018f912847";

    public AesHexCipher() throws NoSuchAlgorithmException, NoSuchPaddingException {
        // use the key seed to generate the key
        key = keySeed;
        // make sure that the key has the size of an AES-128 key
        // AES-128 requires a 128 bit length key (16 Bytes).
        int len = key.length();
        if (len < 16) {
            int howMuchPadNeeded = 16 - len;
            for (int i = 0; i < howMuchPadNeeded; i++) {
                key += " ";
            }
        } else {
            key = key.substring(0, 16);
        }
        // use that key to create the secret key
        secretKey = new SecretKeySpec(key.getBytes(), "AES");
        // use the IV seed to create the IV
        ivSpec = new IvParameterSpec(ivSeed.getBytes());
        // Create the AES cipher instance using "No padding".
        cipher = Cipher.getInstance("AES/CBC/NoPadding");
    }

    /**
     * Convert bytes to hex digits
     * @param byteToConvert - the bytes to convert
     * @return the converted value to hex
     */
    private static String toHex(byte[] byteToConvert) {
        if (byteToConvert == null) {
            return null;
        }
        String hexConvert = "";
        int len = byteToConvert.length;
        for (int i = 0; i < len; i++) {
            // if we have a value that has a leading zero (e.g. 0x09) then Integer.toHexString() returns a single digit (e.g. "9")
            // and those have to be prepended by a 0
            if ((byteToConvert[i] & 0xFF) < 16) {
                hexConvert += "0" + Integer.toHexString(byteToConvert[i] & 0xFF);
            } else {
                hexConvert += Integer.toHexString(byteToConvert[i] & 0xFF);
            }
        }
        return hexConvert;
    }

    /**
     * Encrypt the plainMessage string
     * @param plainMessage - the clear text message to be encrypted
     * @return an encrypted cipher as a hex string
     * @throws InvalidAlgorithmParameterException
     * @throws InvalidKeyException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     */
    public final String encrypt(String plainMessage) throws InvalidAlgorithmParameterException, InvalidKeyException, BadPaddingException, IllegalBlockSizeException {
        String plainMessageToEncrypt = plainMessage;
        int len = plainMessageToEncrypt.length();
        // 16 is the block size for AES encryption.  Manually pad the input with spaces so that it is a multiple of 16,
        // because the cipher uses "no padding".
        int numBlocks = len / 16;
        int calculatedNumberBytesToPad = ((numBlocks + 1) << 4) - len;
        for (int idx = 0; idx < calculatedNumberBytesToPad; idx++) {
            plainMessageToEncrypt += " ";
        }
        // initialize the cipher for encryption
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, ivSpec);
        // encrypt the message
        byte[] encrypted = cipher.doFinal(plainMessageToEncrypt.getBytes());
        // Note: Whether for decryption or encryption, the initialization vector must be the same length (number of bytes) as the block size.
        return toHex(encrypted);
    }// encrypt
}// AesHexCipher()
