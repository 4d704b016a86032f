/*
 * Encrypts and decrypts strings with DESede using one Key that is deserialized from an embedded
 * string on first use and then cached in a static field. Encryption turns UTF-8 text into cipher
 * bytes and hands them to a.b; decryption sends the UTF-8 bytes of its input through a.c and then
 * through the cipher. Failures are logged and come back as null results, not as thrown exceptions.
 */
package com.dravador.arm.crypto;

import android.util.Log;

import com.android.vending.licensing.a.b;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public final class CryptoManager {
    /**
     * Filled by loadKey on the first encrypt or decrypt. If loading failed it stays null, so each
     * later call tries the load again.
     */
    private static Key key = null;

    /**
     * encryptBytes yields null when any of its checked crypto or encoding exceptions occurs, and
     * that null is what a.b then receives.
     */
    public static String encrypt(String str) {
        return com.android.vending.licensing.a.a.b(encryptBytes(str));
    }

    private static String decryptBytes(byte[] data) {
        String result = null;
        try {
            if (key == null) {
                key = loadKey();
            }
            Cipher cipher = createCipher();
            // Mode 2 is Cipher.DECRYPT_MODE. The cipher is initialised even when data is null, and
            // the result then stays null.
            cipher.init(2, key);

            if (data != null) {
                // The plaintext bytes become a String in the platform default charset, while
                // encryptBytes encodes with UTF-8.
                result = new String(cipher.doFinal(data));
            }
        }
        catch (InvalidKeyException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }
        catch (BadPaddingException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }
        catch (IllegalBlockSizeException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }
        return result;
    }

    private static Key loadKey() {
        try {
            // The bytes that a.b yields for this string are read back as a serialized Key object.
            byte[] bytes = com.android.vending.licensing.a.a.b("rO0ABXNyABRqYXZhLnNlY3VyaXR5LktleVJlcL35T7OImqVDAgAETAAJYWxnb3JpdGhtdAASTGphdmEvbGFuZy9TdHJpbmc7WwAHZW5jb2RlZHQAAltCTAAGZm9ybWF0cQB-AAFMAAR0eXBldAAbTGphdmEvc2VjdXJpdHkvS2V5UmVwJFR5cGU7eHB0AAZERVNlZGV1cgACW0Ks8xf4BghU4AIAAHhwAAAAGLZJBzRYfNydrs7OlLOFXtNbDrDQZ81iSXQAA1JBV35yABlqYXZhLnNlY3VyaXR5LktleVJlcCRUeXBlAAAAAAAAAAASAAB4cgAOamF2YS5sYW5nLkVudW0AAAAAAAAAABIAAHhwdAAGU0VDUkVU");
            ObjectInputStream stream = new ObjectInputStream(new ByteArrayInputStream(bytes));
            key = (Key)stream.readObject();
            stream.close();
        }
        catch (IOException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }
        catch (ClassNotFoundException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }
        catch (b e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }

        // On any failure the static key is returned unchanged, which is null on a first call.
        return key;
    }

    public static String decrypt(String cryptText) {
        String result;
        try {
            // Null and empty input are returned as they are, without touching the cipher or the
            // key.
            if (cryptText != null && cryptText.length() != 0) {
                byte[] bytes = com.android.vending.licensing.a.a.c(cryptText.getBytes("UTF-8"));
                result = decryptBytes(bytes);
            }
            else {
                result = cryptText;
            }
        }
        catch (UnsupportedEncodingException e) {
            Log.e("CryptoManager", e.getMessage(), e);
            result = null;
        }
        catch (b e) {
            Log.e("CryptoManager", e.getMessage(), e);
            result = null;
        }
        return result;
    }

    private static Cipher createCipher() {
        Cipher cipher = null;
        try {
            // Only the algorithm name is given, so the provider's default mode and padding apply
            // to both directions alike.
            cipher = Cipher.getInstance("DESede");

        }
        catch (NoSuchAlgorithmException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }
        catch (NoSuchPaddingException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }

        return cipher;
    }

    private static byte[] encryptBytes(String text) {
        byte[] result = null;
        try {
            if (key == null) {
                key = loadKey();
            }

            Cipher cipher = createCipher();
            // Mode 1 is Cipher.ENCRYPT_MODE; text is encoded as UTF-8 before encryption.
            cipher.init(1, key);

            result = cipher.doFinal(text.getBytes("UTF-8"));
        }
        catch (UnsupportedEncodingException e) {
            Log.e("CryptoManager", e.getMessage(), e);

        }
        catch (InvalidKeyException e) {
            Log.e("CryptoManager", e.getMessage(), e);

        }
        catch (BadPaddingException e) {
            Log.e("CryptoManager", e.getMessage(), e);

        }
        catch (IllegalBlockSizeException e) {
            Log.e("CryptoManager", e.getMessage(), e);
        }

        return result;
    }
}
