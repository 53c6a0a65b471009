package hello;

import java.security.MessageDigest;

/**
 * MD5 digest of a byte array. Hands on to java.security.MessageDigest, using only the calls that
 * phones with JSR 177 also have.
 */
public class MD5 {
    private byte[] data;

    public MD5(byte[] data) {
        this.data = data;
    }

    /** Returns the 16-byte digest of the data. */
    public byte[] doFinal() {
        byte[] digest = new byte[16];
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, 0, data.length);
            md.digest(digest, 0, digest.length);
        } catch (Exception e) {
            throw new RuntimeException(e.toString());
        }
        return digest;
    }

    /** Lowercase hex, two digits a byte. */
    public static String toHex(byte[] bytes) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            String h = Integer.toHexString(bytes[i] & 0xff);
            if (h.length() < 2) sb.append('0');
            sb.append(h);
        }
        return sb.toString();
    }
}
