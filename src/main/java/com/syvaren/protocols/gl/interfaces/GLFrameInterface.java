package com.syvaren.protocols.gl.interfaces;

/**
 * Interface containing frame values for GLNET protocol.
 */
public interface GLFrameInterface {

    /**
     * Start character.
     */
    byte STX = 0x02;
    /**
     * End character.
     */
    byte ETX = 0x03;
    /**
     * GLNet lite format.
     */
    char FMT_GLNET_V5_V3 = 'S';
    /**
     * GLNet full format.
     */
    char FMT_GLNET_V5_V5 = 'Q';
    /**
     * Position in the message frame of the STX character.
     */
    int POS_STX = 0;
    /**
     * Position in the message frame of the type frame (A, T, I, etc ...).
     */
    int POS_TYPE_FRAME = 1;
    /**
     * Position in the message frame of the length frame (format Intel).
     */
    int POS_LG_FRAME = 2;
    /**
     * Position in the message frame of the node.
     */
    int POS_NODE = 4;
    /**
     * Position in the message frame of the subnode.
     */
    int POS_SUBNODE = 6;
    /**
     * Position in the message frame of the protocol identifier.
     */
    int POS_PDE = 8;
    /**
     * Position in the message frame of the time transmitted before send.
     */
    int POS_TIME_TRANSIT = 9;
    /**
     * Position in the message frame of the filler.
     */
    int POS_FILLER1 = 10;
    /**
     * Position in the message frame of the timestamp.
     */
    int POS_TIMESTAMP = 11;
    /**
     * Position in the message frame of the quality of service.
     */
    int POS_PRIORITY = 12;
    /**
     * Position in the message frame of the filler.
     */
    int POS_FILLER2 = 13;
    /**
     * Position in the message frame of the number of destinations.
     */
    int POS_NB_DEST = 15;
    /**
     * Position in the message frame of the first destination node.
     */
    int POS_NODE_DEST_1 = 16;
    /**
     * Position in the message frame of the first destination subnode.
     */
    int POS_SUBNODE_DEST_1 = 18;
    /**
     * Position in the message frame of the first sequence.
     */
    int POS_SEQUENCE_1 = 20;
    /**
     * Header size of the message frame.
     */
    int SZ_HEADER = 24;
    /**
     * Maximum size of a message frame.
     */
    int SZ_MAX_TRAME = 50 * 1024;
}
