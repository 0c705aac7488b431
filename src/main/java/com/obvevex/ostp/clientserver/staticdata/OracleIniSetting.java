package com.obvevex.ostp.clientserver.staticdata;

import java.io.Serializable;

/**
 * One ini setting as the static data server loads and saves it. Nothing on the client reads or
 * writes a setting's content yet, so it carries no fields.
 */
public class OracleIniSetting implements Serializable {

    /**
     * Keeping this id lets fields be added while earlier serialized instances can still be read.
     */
    private static final long serialVersionUID = 1504337930563116120L;
}
