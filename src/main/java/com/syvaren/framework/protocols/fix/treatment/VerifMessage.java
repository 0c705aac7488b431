/*
 * Builds check fields for a text message where '|' stands for the SOH separator: a three-digit
 * checksum, a body length measured between tags 35= and 10=, and an order id made of tag 34
 * followed by TreatMessage's GMT time.
 */
package com.syvaren.framework.protocols.fix.treatment;

import com.syvaren.framework.log.Log;

public class VerifMessage {


    public static String CheckSum(String msg) {
        int nb_char = 0;
        String NBCHAR;
        int lg;

        try {
            int CheckSum;
            // Leaves out the last 7 characters, the size of a trailing 10=nnn field with its
            // separator. With fewer than 7 characters the loop does not run and the result is 000.
            lg = msg.length() - 7;
            for (int i = 0; i < lg; i++) {
                // '|' stands for the SOH separator, counted with value 1
                if (msg.getBytes()[i] == '|') {
                    nb_char++;
                } else {
                    nb_char = nb_char + msg.getBytes()[i];
                }
            }
            // A byte sum of 300 gives 300 % 256 = 44, which the padding below turns into 044; any
            // exception, such as a null message, yields 0.
            CheckSum = nb_char % 256;
            NBCHAR = new StringBuffer("").append(CheckSum).toString();
            if (NBCHAR.length() > 3) {
                Log.setError("CheckSum not good");
            }
            if (NBCHAR.length() < 3) {
                if (NBCHAR.length() < 2) {
                    NBCHAR = new StringBuffer("00").append(NBCHAR).toString();
                } else {
                    NBCHAR = new StringBuffer("0").append(NBCHAR).toString();
                }
            }
        } catch (Exception error) {
            Log.setExceptionInfo(error);
            NBCHAR = "0";
        }
        return NBCHAR;
    }

    public static int BodyLength(String msg) {
        int ret = 0;
        int posTag35 = 0;
        int posTag10 = 0;

        try {
            posTag35 = msg.indexOf("35=");
            posTag10 = msg.indexOf("10=");
            // Distance from the start of 35= to the start of 10=, e.g. positions 20 and 80 give
            // 60; a null message gives -1.
            ret = posTag10 - posTag35;
        } catch (Exception err) {
            Log.setExceptionInfo(err);
            ret = -1;
        }
        return ret;
    }

    public static String GenerateClassOrderID(String tag34) {
        String ret;

        ret = new StringBuffer(String.valueOf(tag34)).append(TreatMessage.getGMTTime()).toString();
        return ret;
    }


}
