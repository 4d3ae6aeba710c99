/*
 * Signs text with an RSA private key given as an encoded PKCS#8 string, using SHA-256 or SHA-1 as
 * the digest, and returns the signature as the string produced by Base64Util.encode.
 */
package com.galtavel.yingshi.utils;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA签名工具类。
 *
 */
public class RsaSigner {

    /**
     * 密钥算法标识
     */
    private static final String ALGORITHM = "RSA";

    /**
     * SHA1签名算法名称
     */
    private static final String SIGN_SHA1 = "SHA1WithRSA";

    /**
     * SHA256签名算法名称
     */
    private static final String SIGN_SHA256 = "SHA256WithRSA";

    /**
     * 指定字符集编码类型
     */
    private static final String CHARSET = "UTF-8";

    /**
     * 根据请求的内容获取签名算法
     * @param useSHA256WithRSA  是否使用SHA256WithRSA
     * @return 签名算法名称。
     */
    private static String getSignAlgorithm(boolean useSHA256WithRSA) {
        // true selects SHA256WithRSA; false falls back to SHA1WithRSA.
        if (useSHA256WithRSA) {
            return SIGN_SHA256;
        } else {
            return SIGN_SHA1;
        }
    }

    /**
     * 使用RSA算法通过私钥对带签名的内容进行签名
     * @param content 待签名的内容
     * @param privateKey PKCS#8格式的RSA私钥
     * @param useSHA256WithRSA  是否使用SHA256WithRSA
     * @return 签名后的字串
     */
    public static String sign(String content, String privateKey, boolean useSHA256WithRSA) {
        try {
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(
                    Base64Util.decode(privateKey));
            // The key factory is requested from the provider named "BC"; if that provider isn't
            // registered, getInstance throws and the method returns null.
            KeyFactory keyf = KeyFactory.getInstance(ALGORITHM, "BC");
            PrivateKey priKey = keyf.generatePrivate(priPKCS8);

            Signature signature = Signature.getInstance(getSignAlgorithm(useSHA256WithRSA));

            signature.initSign(priKey);
            // The content is hashed as its UTF-8 bytes, so a verifier must encode the same text
            // the same way.
            signature.update(content.getBytes(CHARSET));

            byte[] signed = signature.sign();

            return Base64Util.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // null means that some step failed, such as unreadable key text or an unknown algorithm or
        // provider.
        return null;
    }
}
