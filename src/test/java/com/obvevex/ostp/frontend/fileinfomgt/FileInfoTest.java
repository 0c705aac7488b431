/*
 * Checks that two FileInfo records with the same path count as one in a HashSet, even though their
 * later dates, sizes and last field differ.
 */
package com.obvevex.ostp.frontend.fileinfomgt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

class FileInfoTest {

    @Test
    void theSameFileSavedTwiceIsOneEntryInAHashSet() {
        // the listed file and the same path uploaded again later: equal by path
        final FileInfo listed = new FileInfo("config/trader.ini", new Date(1000L), new Date(2000L), 10, "d1");
        final FileInfo uploaded = new FileInfo("config/trader.ini", new Date(1000L), new Date(9000L), 12, "d2");
        final Set<FileInfo> files = new HashSet<>();
        files.add(listed);
        // This holds only if equals and hashCode agree across both records. The later add then
        // finds an equal element and leaves the size at one.
        assertTrue(files.contains(uploaded));
        files.add(uploaded);
        assertEquals(1, files.size());
    }
}
