package com.syvaren.framework.security;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CryptTest
{
  @TempDir
  Path dir;

  @Test
  void encryptsAFileThatTheReaderDecryptsBack() throws Exception
  {
    String xml = "<?xml version=\"1.0\"?>\n<LOAD><FORMAT NAME=\"GL\"/></LOAD>\n";
    // a folder whose name holds the extension's letters
    Path plain = Files.write(Files.createDirectories(dir.resolve("xmlfiles")).resolve("LOADGL.xml"), xml.getBytes(StandardCharsets.ISO_8859_1));
    // The same 8-byte key file serves for encrypting and decrypting.
    Path key = Files.write(dir.resolve("crypt.key"), "K3y-0f-8".getBytes(StandardCharsets.ISO_8859_1));

    Crypt.main(new String[] {"-f", plain.toString(), key.toString()});

    // With only input and key given, the output sits next to the input, and only the extension
    // turns into .enc. The xml in the folder name stays.
    Path encrypted = dir.resolve("xmlfiles").resolve("LOADGL.enc");
    assertTrue(Files.exists(encrypted));
    byte[] cipherText = Files.readAllBytes(encrypted);
    assertFalse(new String(cipherText, StandardCharsets.ISO_8859_1).contains("LOAD"));
    // The 55-byte plain file cannot come back as whole 8-byte blocks without being padded, so this
    // also checks the padding.
    assertEquals(0, cipherText.length % 8);
    // decypt returns text, and the XML is plain ASCII, so the default charset of getBytes gives
    // the same bytes as ISO-8859-1.
    assertArrayEquals(xml.getBytes(), Crypt.decypt(encrypted.toString(), key.toString()).getBytes());
  }

  @Test
  void aMissingInputFileIsReportedAndNothingIsWritten() throws Exception
  {
    Path key = Files.write(dir.resolve("crypt.key"), "K3y-0f-8".getBytes(StandardCharsets.ISO_8859_1));
    File missing = dir.resolve("absent.xml").toFile();
    File dest = dir.resolve("absent.enc").toFile();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream saved = System.out;
    System.setOut(new PrintStream(out, true));
    try
    {
      // Input, destination and key: the destination must not be created when the input is missing.
      Crypt.main(new String[] {"-f", missing.getPath(), dest.getPath(), key.toString()});
    }
    finally
    {
      System.setOut(saved);
    }
    // Trimmed because the message ends with a line separator.
    assertEquals("file " + missing.getPath() + " does not exist", out.toString().trim());
    assertFalse(dest.exists());
  }

  @Test
  void encryptsEveryFileOfADirectory() throws Exception
  {
    Path database = Files.createDirectories(dir.resolve("xmldtd"));
    String queries = "<GL version=\"1.0\"/>\n";
    String types = "<!ELEMENT GL EMPTY>\n";
    Files.write(database.resolve("GL_QUERIES.xml"), queries.getBytes(StandardCharsets.ISO_8859_1));
    Files.write(database.resolve("GL.dtd"), types.getBytes(StandardCharsets.ISO_8859_1));
    Path key = Files.write(dir.resolve("crypt.key"), "K3y-0f-8".getBytes(StandardCharsets.ISO_8859_1));

    // Every file of the directory, .dtd included, gets a .enc of the same base name.
    Crypt.main(new String[] {"-d", database.toString(), key.toString()});

    assertEquals(queries, Crypt.decypt(database.resolve("GL_QUERIES.enc").toString(), key.toString()));
    assertEquals(types, Crypt.decypt(database.resolve("GL.enc").toString(), key.toString()));
  }

  @Test
  void aMissingDirectoryIsReported() throws Exception
  {
    Path key = Files.write(dir.resolve("crypt.key"), "K3y-0f-8".getBytes(StandardCharsets.ISO_8859_1));
    File missing = dir.resolve("absent").toFile();
    ByteArrayOutputStream out = new ByteArrayOutputStream();
    PrintStream saved = System.out;
    System.setOut(new PrintStream(out, true));
    try
    {
      Crypt.main(new String[] {"-d", missing.getPath(), key.toString()});
    }
    finally
    {
      System.setOut(saved);
    }
    assertEquals("directory " + missing.getPath() + " does not exist", out.toString().trim());
  }

  @Test
  void aDirectoryHoldingAnEncryptedFileKeepsIt() throws Exception
  {
    Path database = Files.createDirectories(dir.resolve("database"));
    Path key = Files.write(dir.resolve("crypt.key"), "K3y-0f-8".getBytes(StandardCharsets.ISO_8859_1));
    String queries = "<GL version=\"1.0\"/>\n";
    String load = "<GLPROBE_XML format=\"GL\" version=\"1.0\"/>\n";
    Files.write(database.resolve("GL_QUERIES.xml"), queries.getBytes(StandardCharsets.ISO_8859_1));
    // encrypted earlier, its plain file kept outside the directory
    Path plain = Files.write(dir.resolve("LOAD_GL.xml"), load.getBytes(StandardCharsets.ISO_8859_1));
    // Three arguments name the destination, here placed inside the directory before it is
    // encrypted.
    Crypt.main(new String[] {"-f", plain.toString(), database.resolve("LOAD_GL.enc").toString(), key.toString()});

    // This run meets a .enc file that already exists among the files to encrypt.
    Crypt.main(new String[] {"-d", database.toString(), key.toString()});

    assertEquals(queries, Crypt.decypt(database.resolve("GL_QUERIES.enc").toString(), key.toString()));
    // A single decryption gives the plain text back, so the second run did not encrypt the
    // existing .enc again.
    assertEquals(load, Crypt.decypt(database.resolve("LOAD_GL.enc").toString(), key.toString()));
  }
}
