package avp.fixity.utils;

import avp.fixity.ui.AppManager;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.log4j.Logger;

/**
 * Reversible encryption of values kept in the database (SMTP password, hardware id, attempt
 * counter). AES-128/CBC with a key derived in code; the IV is the first 16 bytes of an HMAC-SHA256
 * of the text, so the same text always gives the same Base64 string (IV followed by cipher text)
 * and decrypt can tell a value it made from any other. decrypt gives null for null and for any
 * value that was not made by encrypt.
 */
public class EncryptDecryptUtil {

    private static final Logger log = Logger.getLogger(EncryptDecryptUtil.class.getName());
    private static final int BLOCK = 16;
    private static final byte[] KEYS = deriveKeys();
    private static Debugger debug = new Debugger(log, null);

    public EncryptDecryptUtil(AppManager manager) {
        debug = new Debugger(log, manager);
    }

    public static String encrypt(String text) {
        if (text == null) {
            return null;
        }
        try {
            byte[] plain = text.getBytes(StandardCharsets.UTF_8);
            byte[] iv = Arrays.copyOf(mac(plain), BLOCK);
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE, iv).doFinal(plain);
            byte[] out = new byte[BLOCK + encrypted.length];
            System.arraycopy(iv, 0, out, 0, BLOCK);
            System.arraycopy(encrypted, 0, out, BLOCK, encrypted.length);
            return Base64.getEncoder().encodeToString(out);
        } catch (Exception ex) {
            debug.errorLog("encrypt: " + ex.getMessage());
            return null;
        }
    }

    public static String decrypt(String data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] in = Base64.getDecoder().decode(data.trim());
            if (in.length < 2 * BLOCK || in.length % BLOCK != 0) {
                return null;
            }
            byte[] iv = Arrays.copyOf(in, BLOCK);
            byte[] plain = cipher(Cipher.DECRYPT_MODE, iv).doFinal(in, BLOCK, in.length - BLOCK);
            if (!MessageDigest.isEqual(iv, Arrays.copyOf(mac(plain), BLOCK))) {
                return null;
            }
            return new String(plain, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Not a value made by encrypt (for example stored as plain text).
            debug.infoLog("decrypt: " + ex.getMessage());
            return null;
        }
    }

    private static Cipher cipher(int mode, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(KEYS, 0, BLOCK, "AES"), new IvParameterSpec(iv));
        return cipher;
    }

    private static byte[] mac(byte[] plain) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(KEYS, BLOCK, BLOCK, "HmacSHA256"));
        return mac.doFinal(plain);
    }

    /** First half: the AES key; second half: the HMAC key. */
    private static byte[] deriveKeys() {
        try {
            return MessageDigest.getInstance("SHA-256")
                    .digest("avp.fixity.utils.EncryptDecryptUtil/stored-settings/v1".getBytes(StandardCharsets.UTF_8));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
