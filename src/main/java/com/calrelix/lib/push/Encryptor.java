/*
 * Encrypts and decrypts short strings with PBEWithMD5AndDES. The key comes from the fixed
 * PASSWORD, the salt from Util.getMD5 of that password, and the iteration count is 10. Both
 * directions build the same key and parameters, so text from encrypt round-trips through decrypt.
 * Ciphertext is carried as a lowercase hex string, and empty input gives empty output in both
 * directions.
 */
package com.calrelix.lib.push;

import android.text.TextUtils;

import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;

public class Encryptor {
    private static final String PASSWORD = "PUSH_PASSWORD_PLACEHOLDER";
    private static final byte[] SALT = Util.getMD5(PASSWORD.getBytes());
    private static final int ITERATIONCOUNT = 10;//迭代次数

    public static final String ALGORITHM = "PBEWithMD5AndDES";

    private static Key getPBEKey(String password) throws Exception {
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        // Only the password goes into the key spec. The salt and iteration count are applied later
        // through PBEParameterSpec when the cipher is initialised.
        PBEKeySpec pbeKeySpec = new PBEKeySpec(password.toCharArray());
        SecretKey secretKey = keyFactory.generateSecret(pbeKeySpec);
        return secretKey;
    }

    public static String encrypt(String plainText) throws Exception {
        if(TextUtils.isEmpty(plainText)) return "";

        Key key = getPBEKey(PASSWORD);
        PBEParameterSpec spec = new PBEParameterSpec(SALT, ITERATIONCOUNT);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.ENCRYPT_MODE, key, spec);
        // getBytes here and new String in decrypt both use the platform default charset, so the
        // two must stay paired.
        byte[] encryptedData = cipher.doFinal(plainText.getBytes());

        return bytesToHexString(encryptedData);
    }

    public static String decrypt(String encryptedText) throws Exception {
        if(TextUtils.isEmpty(encryptedText)) return "";

        Key key = getPBEKey(PASSWORD);
        PBEParameterSpec spec = new PBEParameterSpec(SALT, ITERATIONCOUNT);
        Cipher cipher = Cipher.getInstance(ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, key, spec);
        byte[] decryptedData = cipher.doFinal(hexStringToBytes(encryptedText));

        return new String(decryptedData);
    }

    public static String bytesToHexString(byte[] src){
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking removes sign extension: byte -1 becomes 255 and prints "ff", while 10 prints
            // "a" and is padded to "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

    public static byte[] hexStringToBytes(String hexStr){
        if (hexStr == null || hexStr.equals("")) {
            return null;
        }
        // Upper-casing lets the lowercase output of bytesToHexString match the uppercase digit
        // table in charToByte. Integer halving drops any odd trailing character.
        hexStr = hexStr.toUpperCase();
        int length = hexStr.length() / 2;
        char[] hexChars = hexStr.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            // For example, "0A" gives 0 << 4 | 10 = 10.
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        return d;
    }

    private static byte charToByte(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

}
