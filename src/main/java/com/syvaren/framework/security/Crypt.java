/*
 * Encrypts and decrypts whole files with DES, using the raw bytes of a key file as the key. It can
 * also run from the command line to encrypt one file or every entry of a directory. encrypt and
 * decypt share one static cipher, key factory, key-file name and mode, and rebuild the key only
 * when the key file or the mode differs from the last call, so alternating calls reload the key
 * each time. Each file is processed in a single doFinal call: encrypt writes the result to a
 * destination file, and decypt returns it as a String.
 */
package com.syvaren.framework.security;

import com.syvaren.framework.log.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class Crypt
{
  /**
   * Static state shared by encrypt and decypt. cipher starts null and mode 0 matches neither
   * ENCRYPT_MODE nor DECRYPT_MODE, so the first call always loads the key.
   */
  private static SecretKeyFactory keyFactory = null;
  private static javax.crypto.Cipher cipher = null;
  private static String keyFile = "";
  private static int cipherMode = 0;

  public Crypt()  {}

  /**
   * Main to call encrypt as an executing file
   * The parameters are described in the printSynthax() method
   * @param args String[]
   */
  public static void main(String[] args)
  {

    File f = null;
    boolean goodPrameters = true;
    
    switch (args.length)
    {
        // With three arguments, -f encrypts one file beside itself under an .enc extension and -d
        // encrypts every entry of a directory; args[2] is the key file in both cases.
        case 3:     //synthax 2 or 3
    
                    if (args[0].equals("-f"))
                    {
                      //on teste les fichiers
                      f = new File(args[1]);
                      // Both paths are checked before giving up, so each missing one is reported.
                      if (!f.exists())
                      {
                        System.out.println("file " + args[1] + " does not exist");
                        goodPrameters = false;
                      }
                      f = new File(args[2]);
                      if (!f.exists())
                      {
                        System.out.println("file " + args[2] + " does not exist");
                        goodPrameters = false;
                      }
    
                      // The pattern replaces the last extension or appends one: "conf/main.xml"
                      // becomes "conf/main.enc", "README" becomes "README.enc", and "v1.0/data"
                      // becomes "v1.0/data.enc", because an extension may not contain a dot or a
                      // slash.
                      if (goodPrameters)
                          encrypt(args[1],args[1].replaceFirst("(\\.[^.\\\\/]*)?$",".enc"),args[2]);
                      return;
                    }
    
                    if (args[0].equals("-d"))
                    {
                      //un repertoire
                      f = new File(args[1]);
                      //on teste les fichiers
                      if (!f.exists() || !f.isDirectory())
                      {
                        System.out.println("directory " + args[1] + " does not exist");
                        return;
                      }
    
                      //on cypte tous les fichiers du repertoire
    
                      File[] files = f.listFiles();
                      // Every listed entry goes to encrypt with no filter, so .enc files already
                      // present are encrypted too. A failure inside encrypt is only printed, and
                      // the name is still reported as encrypted.
                      for (int i=0;i<files.length;i++)
                      {
                        String filename="";
                        try
                        {
                          filename = f.getCanonicalPath()+File.separator+files[i].getName();
                        }
                        catch (IOException e)
                        {
                        }
    
                        encrypt(filename,filename.replaceFirst("(\\.[^.\\\\/]*)?$",".enc"),args[2]);
                        System.out.println(filename + " encrypted");
    
                      }
                      return;
                    }
                    // Reached when a three-argument call starts with neither -f nor -d, and falls
                    // through to the usage text below.
                    break;

        // With four arguments the order is source, destination, then key file, and only the source
        // and the key file must exist.
        case 4:     //synthax 1
                    if (args[0].equals("-f"))
                    {
                      //on teste les fichiers
                      f = new File(args[1]);
                      if (!f.exists())
                      {
                        System.out.println("file " + args[1] + " does not exist");
                        goodPrameters = false;
                      }
                      f = new File(args[3]);
                      if (!f.exists())
                      {
                        System.out.println("file " + args[3] + " does not exist");
                        goodPrameters = false;
                      }

                      if (goodPrameters)
                          encrypt(args[1],args[2],args[3]);
                      return;
                    }
                    break;
        default  :

                    printSynthax();
                    return;
    }

    printSynthax();
  }

  
  
  private static void printSynthax()
  {
      System.out.println("Synthax 1: encrypt -f fileToEncrypt fileDest keyFile");
      System.out.println("Synthax 2: encrypt -f fileToEncrypt keyFile");
      System.out.println("Synthax 2: encrypt -d directoryToEncrypt keyFile");  
      // Ends the process with status 0 after the usage text, so main never continues past a call
      // to this method.
      System.exit(0);
  }
 
  
  
  /**
   * Method to encrypt, uses a filename to crypt, a file name to dest and a key file path
   * @param nameOfFileToCrypt String
   * @param nameOfFileDest String
   * @param nameOfKeyFile String
   */
  public static void encrypt(String nameOfFileToCrypt, String nameOfFileDest,String nameOfKeyFile)
  {
    try
    {
      FileInputStream fisKey;
      FileInputStream fisFileToCrypt;
      FileOutputStream fos;

      //on deletete le fichier dest si il existe
      File f = new File(nameOfFileDest);
      // Compares canonical paths so that "a.enc" and "./a.enc" count as the same file; without
      // this test, the delete below would remove the source.
      if (f.getCanonicalFile().equals(new File(nameOfFileToCrypt).getCanonicalFile()))
      {
          System.out.println("file " + nameOfFileToCrypt + " is the same as the destination file, not encrypted");
          return;
      }
      if (f.exists())
          f.delete();
          
      // Reloads the key when the key file has changed, no cipher exists yet, or the last use was
      // decryption.
      if (!nameOfKeyFile.equals(keyFile) || cipher==null || cipherMode!=javax.crypto.Cipher.ENCRYPT_MODE)
      {
          fisKey = new FileInputStream(nameOfKeyFile);
          keyFile = nameOfKeyFile;
          // available() is taken as the whole file size, and one read fills the buffer. DESKeySpec
          // then uses the first 8 bytes and throws if there are fewer.
          byte[] keyByte = new byte[fisKey.available()];
          fisKey.read(keyByte, 0, keyByte.length);

          //on genere la cle de cryptage
          DESKeySpec keySpec = new DESKeySpec(keyByte);
          if (keyFactory==null)
              keyFactory= SecretKeyFactory.getInstance("DES");
          SecretKey secretKey= keyFactory.generateSecret(keySpec);

          if (cipher==null)
              cipher = javax.crypto.Cipher.getInstance("DES");
          cipher.init(javax.crypto.Cipher.ENCRYPT_MODE,secretKey);
          cipherMode = javax.crypto.Cipher.ENCRYPT_MODE;
      }
      fisFileToCrypt = new FileInputStream(nameOfFileToCrypt);
      fos = new FileOutputStream(nameOfFileDest);

      byte[] dataByte = new byte[fisFileToCrypt.available()];
      byte[] encrytpedData = (byte[]) null;
      fisFileToCrypt.read(dataByte, 0, dataByte.length);

      // One doFinal call over the whole buffer, so the full input and output are held in memory at
      // once.
      encrytpedData = cipher.doFinal(dataByte);

      //on ecrit le fichier dest
      fos.write(encrytpedData);

    }
    catch (Exception e)
    {
        // Any failure, a short key included, is printed and swallowed, and the caller gets no sign
        // of it.
        e.printStackTrace();
    }

  }

  /**
   * method to uncrypt a string, given a file to decrypt and a key file path.
   * Returned data are stored in a string.
   * If the encryption is not good, or if file to decrypt doenst exist, an error message is launched.
   * @param nameOfFileToDecrypt String
   * @param nameOfKeyFile String
   * @return String
   */
  public static String decypt(String nameOfFileToDecrypt,String nameOfKeyFile)
  {
    try
    {
      byte[] decrypedData = (byte[]) null;

      
      FileInputStream fisKey;
      FileInputStream fisFileToDecrypt;

      
      try
      {
          // Same cache test as in encrypt, but for DECRYPT_MODE, so a preceding encrypt call
          // forces a key reload here.
          if (!nameOfKeyFile.equals(keyFile) || cipher==null || cipherMode!=javax.crypto.Cipher.DECRYPT_MODE)
          {
              fisKey = new FileInputStream(nameOfKeyFile);
              keyFile = nameOfKeyFile;
              byte[] keyByte = new byte[fisKey.available()];
              fisKey.read(keyByte, 0, keyByte.length);
    
              //on genere la cle de cryptage
              DESKeySpec keySpec = new DESKeySpec(keyByte);
              if (keyFactory==null)
                  keyFactory= SecretKeyFactory.getInstance("DES");
              SecretKey secretKey= keyFactory.generateSecret(keySpec);
    
              if (cipher==null)
                cipher = javax.crypto.Cipher.getInstance("DES");
              cipher.init(javax.crypto.Cipher.DECRYPT_MODE,secretKey);
              cipherMode = javax.crypto.Cipher.DECRYPT_MODE;
          }
          fisFileToDecrypt = new FileInputStream(nameOfFileToDecrypt);
          byte[] dataByte = new byte[fisFileToDecrypt.available()];

          fisFileToDecrypt.read(dataByte, 0, dataByte.length);
          decrypedData = cipher.doFinal(dataByte);
      }
      catch (FileNotFoundException fnfe)
      {
        // The error is only logged. Execution then reaches new String with a null buffer, which
        // throws into the outer catch; that catch logs a second line and returns null.
        Log.setError("File " + nameOfFileToDecrypt + " not found for decryptage");
      }
      catch (Exception e)
      {
          e.printStackTrace();
          // A wrong key, or data that is not ciphertext, usually fails in doFinal and ends here
          // with null.
          Log.setError("File " + nameOfFileToDecrypt + " can't be decrypted (the file is maybe not crypted, please check your XML)");
          return null;
      }
      // The bytes are turned into text with the platform default charset.
      return new String(decrypedData);

    }
    catch (Exception e)
    {
      Log.setError("File " + nameOfFileToDecrypt + " can't be decrypted");
      return null;
    }
  }
}
