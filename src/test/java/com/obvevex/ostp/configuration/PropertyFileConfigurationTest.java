/*
 * Checks how PropertyFileConfiguration reads settings through the Configuration2 interface. Its
 * sources are a properties file, written fresh before each test, and, in one test, key=value
 * arguments. The tests cover converting text to the requested type, replacing ${...} references,
 * falling back to defaults and scoping keys by prefix and section. A required value that is
 * missing or does not convert throws ConfigurationException carrying an error code.
 */
package com.obvevex.ostp.configuration;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.ui.ConfigurationException;
import app.ui.Inequality;
import app.ui.InequalityValidator;
import app.ui.LifecyclePhase;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Reads a properties file written to a temporary directory through PropertyFileConfiguration.
 */
class PropertyFileConfigurationTest {

    /**
     * JUnit gives each test a fresh empty directory, and writeFile fills it before the test body
     * runs.
     */
    @TempDir
    Path dir;

    /**
     * Built anew for every test from the file just written, so no test depends on another's reads.
     */
    private Configuration2 config;

    @BeforeEach
    void writeFile() throws Exception {
        final File file = dir.resolve("obvevex.properties").toFile();
        // Several entries exist only to provoke a case. The comment line must be skipped. Reading
        // ListenPort as 8443 depends on the spaces around its equals sign not reaching the value.
        // "soon" cannot become an Integer. Interval 10 sits on the validator's bound. Url refers
        // to Base.
        Files.write(file.toPath(), String.join("\n",
                "# settings of the test",
                "ListenPort = 8443",
                "Phases=STARTUP, runtime",
                "Hosts=127.0.0.1, localhost",
                "TrustAll=true",
                "Timeout=soon",
                "Interval=10",
                "Base=https://127.0.0.1",
                "Url=${Base}:8443/init",
                "ValdilatorService.SSL.Protocol=TLSv1.2",
                "SSL.Protocol=SSL").getBytes(StandardCharsets.UTF_8));
        config = new PropertyFileConfiguration(file.getPath());
    }

    @Test
    void convertsTextToTheRequestedType() {
        assertEquals(Integer.valueOf(8443), config.getValue(Integer.class, "ListenPort"));
        // The key is asked for as "trustall" yet matches "TrustAll". The cast to Object picks the
        // overload with a default, which goes unused because the key exists.
        assertEquals(Boolean.TRUE, config.getValue(boolean.class, "trustall", (Object) false));
        assertArrayEquals(new String[] {"127.0.0.1", "localhost"}, config.getValue(String[].class, "Hosts"));
        // "runtime" in lower case still maps to RUNTIME, and each element converts on its own.
        assertArrayEquals(new LifecyclePhase[] {LifecyclePhase.STARTUP, LifecyclePhase.RUNTIME},
                config.getValue(LifecyclePhase[].class, "Phases"));
        assertEquals("https://127.0.0.1:8443/init", config.getValue(String.class, "Url"));
    }

    @Test
    void argumentSplitsOnItsFirstEqualsSignLikeTheFile() {
        // The value itself holds an equals sign; only the first one splits key from value.
        final Configuration2 arguments = new PropertyFileConfiguration(new String[] {"Url=https://127.0.0.1/init?user=trader01"});
        assertEquals("https://127.0.0.1/init?user=trader01", arguments.getValue(String.class, "Url"));
    }

    @Test
    void defaultReplacesMissingMalformedOrInvalidValue() {
        assertEquals(Integer.valueOf(20), config.getValueOrDefault(Integer.class, "Missing", 20));
        // "soon" fails Integer conversion, so the default 30 is returned where the same call
        // without a default throws.
        assertEquals(Integer.valueOf(30), config.getValue(Integer.class, "Timeout", (Object) 30));
        // 10 is not greater than 10, so the validator rejects the stored value and 40 comes back.
        assertEquals(Integer.valueOf(40), config.getValidatedValue(Integer.class,
                new InequalityValidator(Inequality.GREATER_THAN, 10), "Interval", 40));
        // a String third argument is a default like any other
        assertEquals("none", config.getValue(String.class, "Missing", "none"));
    }

    @Test
    void sectionReadsKeysUnderItsPrefix() {
        // The prefixes combine to "ValdilatorService.SSL", so Protocol reads
        // ValdilatorService.SSL.Protocol rather than the plain SSL.Protocol.
        final Configuration2 ssl = config.withPrefix("ValdilatorService").getSection("SSL");
        assertEquals("TLSv1.2", ssl.getValue(String.class, "Protocol"));
        assertEquals("ValdilatorService.SSL", ssl.getPrefix());
        // getRoot drops the prefix, so the SSL section here reads the top-level SSL.Protocol.
        assertEquals("SSL", ssl.getRoot().getSection("SSL").getValue(String.class, "Protocol"));
        // no fall-back to the key without the prefix
        assertEquals("none", ssl.getValueOrDefault(String.class, "ListenPort", "none"));
    }

    @Test
    void requiredValueThrowsWithItsErrorCode() {
        // A key that is absent gives VALUE_NOT_SET; a key that is present but unconvertible gives
        // CONVERSION_FAILED.
        assertEquals(ErrorCode.VALUE_NOT_SET,
                assertThrows(ConfigurationException.class, () -> config.getValue(String.class, "Missing"))
                        .getErrorCode());
        assertEquals(ErrorCode.CONVERSION_FAILED,
                assertThrows(ConfigurationException.class, () -> config.getValue(Integer.class, "Timeout"))
                        .getErrorCode());
    }
}
