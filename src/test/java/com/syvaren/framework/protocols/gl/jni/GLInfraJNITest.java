package com.syvaren.framework.protocols.gl.jni;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

class GLInfraJNITest {

    @Test
    void mainRoundTripsGlidsThroughTheNativeCalls() {
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        PrintStream out = System.out;
        // System.out is swapped in to catch what main prints, and put back in finally so a failing
        // call cannot leave later tests writing into this buffer.
        System.setOut(new PrintStream(printed, true));
        try {
            GLInfraJNI.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        // GLID with the mnemonic FTE, then a bare GLID with two negative parts
        assertTrue(text.contains("Lg = 3\nMnemo = FTE\nGLID  = 100.-15.12.0"), text);
        assertTrue(text.contains("GLID  = 100.-15.-12.0"), text);
    }
}
