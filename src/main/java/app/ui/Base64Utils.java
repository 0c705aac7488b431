package app.ui;

import org.apache.commons.codec.binary.Base64;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Base64Utils {

    private static final Logger log = LoggerFactory.getLogger(Base64Utils.class);

    private Base64Utils() {
    }


    /**
     * Decode base64 string
     *
     * @return null if there is any error while decoding. 
     */
    public static byte[] decodeBase64(final String str) {
        // Every decoding failure is logged and turned into a null return, so callers must check
        // the result for null.
        try {
            final Base64 b64 = new Base64();
            return b64.decode(str);
        } catch (final Exception ex) {
            log.error(ex.getMessage(), ex);
        }
        return null;
    }
}
