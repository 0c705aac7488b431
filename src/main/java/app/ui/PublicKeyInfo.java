package app.ui;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

/**
 * A public key with the cipher transformation to use it with, in the text form that travels in
 * the init data ("PUBLIC_KEY_SERVER", "PUBLIC_KEY_SERVICE") and in a service's INIT_SERVICE frame:
 * the transformation, a ';' and the Base64 of the X.509 encoded key.
 */
public final class PublicKeyInfo {

    private static final char SEPARATOR = ';';

    private final String transformation;
    private final PublicKey key;

    public PublicKeyInfo(final String transformation, final PublicKey key) {
        AppUtils.requireVisibleText(transformation);
        AppUtils.requireNonNull(key);
        this.transformation = transformation;
        this.key = key;
    }

    /**
     * Reads the text form; the key algorithm is the first part of the transformation.
     */
    public static PublicKeyInfo parse(final String text) throws GeneralSecurityException {
        AppUtils.requireVisibleText(text);
        final int separator = text.indexOf(SEPARATOR);
        // separator > 0 rejects both a missing ';' (-1) and an empty transformation (0). Only the
        // first ';' splits, so everything after it must be Base64.
        AppUtils.requireTrueWithMessage(separator > 0, "invalid public key info: " + text);
        final String transformation = text.substring(0, separator);
        final byte[] encoded = Base64Codec.decode(text.substring(separator + 1).getBytes(StandardCharsets.US_ASCII));
        // For "RSA/ECB/PKCS1Padding" the key algorithm is "RSA"; a transformation without '/' is
        // used whole.
        final String algorithm = transformation.split("/")[0];
        return new PublicKeyInfo(transformation, KeyFactory.getInstance(algorithm).generatePublic(new X509EncodedKeySpec(encoded)));
    }

    public String getTransformation() {
        return this.transformation;
    }

    public PublicKey getKey() {
        return this.key;
    }

    /**
     * The text form, as parse reads it.
     */
    public String getValue() {
        // getEncoded of a public key gives the X.509 form that parse decodes, so parse(getValue())
        // rebuilds the same key and transformation.
        return this.transformation + SEPARATOR + new String(Base64Codec.encode(this.key.getEncoded()), StandardCharsets.US_ASCII);
    }

    /**
     * The text form handed to clients, the same as getValue.
     */
    public String getPublicKey() {
        return getValue();
    }

    @Override
    public String toString() {
        // Leaves out the key bytes, unlike getValue.
        return this.transformation + " " + this.key.getAlgorithm() + " key";
    }
}
