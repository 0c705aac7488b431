/*
 * Static helper that turns a raw ISIN string into either a 12-character alphanumeric code or an
 * empty string, logging a warning on truncation or rejection.
 */
package com.obvevex.ostp.clientserver.contract;

import app.ui.Values;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class IsinNormalizer {
    private IsinNormalizer()  {
   
    }

    private static final Logger logger=LoggerFactory.getLogger(IsinNormalizer.class);

    /**
     * Trims the code and truncates it to 12 characters; returns an empty string
     * when the result is not 12 alphanumeric characters.
     */
    public  static String normalize(String isin) {
        String normalized="";
        
        if (Values.isNotBlank(isin)) {
            String trimed=isin.trim();
            // When textLength reports more than 12, the first 12 characters are kept:
            // ABCDEFGHIJKLMNOP becomes ABCDEFGHIJKL, passes the pattern and logs the truncation
            // warning. Input failing Values.isNotBlank skips all of this and returns an empty
            // string without logging.
            boolean hasTruncated=(Values.textLength(trimed)>12);
            normalized = hasTruncated ? trimed.substring(0,12) : trimed;
            if (!normalized.matches("^[A-Za-z0-9]{12}$")) {
                logger.warn("ISIN code should be 12 alphanumeric characters long : " +isin+", empty value will be used.");
               
                normalized="";
            } else if (hasTruncated) {
                logger.warn("ISIN code should be 12 alphanumeric characters long : " +isin+", truncated value will be used: "+normalized);
            }
        }

        return normalized;
    }
}
