package com.syvaren.protocols.gl.interfaces;

/**
 * Interface for coding/decoding method of the GLNET protocol.
 * 
 */
public interface GLCodageInterface {

    /**
     * Uncoded fields array.
     */
    String[] CODAGE_ARRAY = {"V3TXT", "V35TXT", "V3DECMnemo", "V35GLID", "V3D", "V3E", "V3A", "V3U", "V3L", "V3T", "V35E", "V35A", "V35L", "V35INT", "V35TYP",
        "V35D", "V3LgBitmap", "V35GLIDMnemo"};

    /**
     * Parameter fields array.
     */
    Object[] PARAMETER_ARRAY = {new String[1], new String[1], new String[1], new int[4], new int[1], new int[1], new int[1],
        new int[1], new int[1], new int[1], new int[1], new int[1], new int[1], new int[1],
        new int[1], new int[1], new int[1], new Object[2]};

    /**
     * Index of the fields.
     */
    int V3TXT = 0;
    /**
     * These indices must stay aligned with the positions in CODAGE_ARRAY and PARAMETER_ARRAY;
     * reordering either array without updating these breaks the lookups.
     */
    int V35TXT = 1;
    int V3DECMnemo = 2;
    /**
     * V35GLID is the one entry whose parameter slot is an int[4] rather than a one-element array.
     */
    int V35GLID = 3;
    int V3D = 4;
    int V3E = 5;
    int V3A = 6;
    int V3U = 7;
    int V3L = 8;
    int V3T = 9;
    int V35E = 10;
    int V35A = 11;
    int V35L = 12;
    int V35INT = 13;
    int V35TYP = 14;
    int V35D = 15;
    int V3LgBitmap = 16;
    /**
     * V35GLIDMnemo takes an Object[2] parameter slot, unlike the other entries.
     */
    int V35GLIDMnemo = 17;
    /**
     * Maximum size of a coded field.
     */
    int SZ_MAX_FIELD = 32 * 512;
}
