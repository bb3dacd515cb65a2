/*
 * Encrypts a text value for the server with an embedded RSA public key and returns it as Base64
 * text.
 */
package com.example.kstxservice.utils.rsa;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/** Encrypts values for the server with its RSA public key. */
public class RSAUtils {
    /**
     * Base64 of an X.509 SubjectPublicKeyInfo structure, which X509EncodedKeySpec expects.
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCrg7vk5p38NqLak5U/8X4jNSfJHdx2KinXMCglWIs50iai1AjD/S0hWRk/MQbS1Ok9HmTywK5cUKss+uuXO62emjC+137Qiz3tMI4Ir1rvgGd/7wk5CfLMv6HAHkjcNRML6BKi2TCR1yKa0he8ewQSVWV60GdSly1sh0ebZhbh/QIDAQAB";

    /** The value RSA-encrypted (PKCS#1 padding) and Base64-encoded; "" if it cannot be encrypted. */
    public static String createRSAContent(String content) {
        try {
            // The key is parsed anew on every call.
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(PUBLIC_KEY, Base64.DEFAULT)));
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            // PKCS#1 v1.5 padding limits the input to the key's modulus length minus 11 bytes;
            // longer input makes doFinal throw. A null value is encrypted as empty text. NO_WRAP
            // keeps line breaks out of the result.
            return Base64.encodeToString(cipher.doFinal((content == null ? "" : content).getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            // Every failure, including input that is too long, returns an empty string.
            return "";
        }
    }
}
