package com.galtavel.yingshi.utils;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA encryption with an X.509 public key given as Base64.
 */
public class RsaUtil {

    /**
     * Encrypts the UTF-8 bytes in blocks that fit the key (RSA/ECB/PKCS1Padding) and returns the
     * result as Base64, or null on failure.
     */
    public static String encryptByPublicKey(String data, String publicKey) {
        try {
            RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA")
                    .generatePublic(new X509EncodedKeySpec(Base64Util.decode(publicKey)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            byte[] bytes = data.getBytes("UTF-8");
            // PKCS#1 padding costs 11 bytes: a 2048-bit key takes 256 - 11 = 245 input bytes per
            // block.
            int block = key.getModulus().bitLength() / 8 - 11;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (int i = 0; i < bytes.length; i += block) {
                // Each block gives modulus-sized output (256 bytes at 2048 bits), joined in order;
                // empty data runs no block.
                out.write(cipher.doFinal(bytes, i, Math.min(block, bytes.length - i)));
            }
            return Base64Util.encode(out.toByteArray());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
