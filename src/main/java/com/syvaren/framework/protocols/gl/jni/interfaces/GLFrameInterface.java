/*
 * Defines the delimiters, format codes and byte offsets of a frame header, from POS_STX at 0 up to
 * the first destination entry. The header spans SZ_HEADER = 24 bytes, and a whole frame may reach
 * 50*1024 = 51200 bytes. The gaps between offsets give field widths, e.g. length at bytes 2–3.
 */
package com.syvaren.framework.protocols.gl.jni.interfaces;

public interface GLFrameInterface
{
	byte STX              = 0x02;
	byte ETX              = 0x03;
	char FMT_GLNET_V5_V3  = 0x53;
	char FMT_GLNET_V5_V5  = 0x51;

	int POS_STX           = 0;
    int POS_TYPE_FRAME    = 1;
    int POS_LG_FRAME      = 2;
    int POS_NODE          = 4;
    int POS_SUBNODE       = 6;
    int POS_PDE           = 8;

    int POS_TIME_TRANSIT  = 9;
    int POS_FILLER1       = 10;
    int POS_TIMESTAMP     = 11;
    int POS_PRIORITY      = 12;
    int POS_FILLER2       = 13;
    int POS_NB_DEST       = 15;

    int POS_NODE_DEST_1       = 16;
    int POS_SUBNODE_DEST_1    = 18;
    int POS_SEQUENCE_1        = 20;
    int SZ_HEADER             = 24;

    int SZ_MAX_TRAME      = 50*1024;
}
