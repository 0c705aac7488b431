package app.ui;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts credentials with a published public key; the holder of the private key reads them back
 * with ServerService.decryptString.
 */
public final class PublicKeyEncryptor {

    /**
     * Parsed once when the encryptor is built; every encrypt call reuses this key and
     * transformation.
     */
    private final PublicKeyInfo keyInfo;

    /**
     * @param publicKeyInfo the key in the text form of PublicKeyInfo
     */
    public PublicKeyEncryptor(final String publicKeyInfo) throws GeneralSecurityException {
        this.keyInfo = PublicKeyInfo.parse(publicKeyInfo);
    }

    public PublicKeyInfo getKeyInfo() {
        return this.keyInfo;
    }

    /**
     * Encrypts the UTF-8 bytes of the text and returns them Base64 encoded.
     */
    public String encrypt(final String text) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        // A new cipher per call, as Cipher instances are not thread-safe.
        final Cipher cipher = Cipher.getInstance(this.keyInfo.getTransformation());
        // The transformation and the key come from the same PublicKeyInfo, so the cipher algorithm
        // always matches the key's algorithm.
        cipher.init(Cipher.ENCRYPT_MODE, this.keyInfo.getKey());
        final byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
        // Base64 output is pure ASCII, so decoding it as US-ASCII loses nothing.
        return new String(Base64Codec.encode(encrypted), StandardCharsets.US_ASCII);
    }

    @Override
    public String toString() {
        // Shows only the transformation and key algorithm, never the key bytes.
        return String.valueOf(this.keyInfo);
    }
}
