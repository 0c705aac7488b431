/*
 * Checks a licence key tied to this machine and to an expiry time, and getKey builds such keys.
 * check loads the key from the key file and validates it with security. In GUI mode an invalid key
 * brings up a dialog that shows the machine's personal number, can open a mail request and asks
 * for a new key; without a GUI the process ends. A key has three dash-separated parts: a checksum
 * of the personal number, an expiry time, and a checksum of the first two parts, all built with
 * the same position-weighted byte sum.
 */
package com.syvaren.framework.security;

import com.syvaren.framework.log.Log;

import java.awt.Font;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.net.InetAddress;
import java.util.StringTokenizer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class MSecurity implements ActionListener
{
  /**
   * Default name, always replaced by the constructor's argument.
   */
  private String nameOfKeyFile = "security.key";
  private String support = "";
  private String securityCode = "";
  private boolean useGui = false;
  private JButton send = null;
  /**
   * Checksum of the local host string. It is shown in the dialog and put in the mail subject, and
   * getKey expects this value as its personalNumber.
   */
  private String personalKey = "";

  /**
   * Time is counted in units of currentTimeMillis divided by 100000, and 864 such units make
   * 86,400,000 ms.
   */
  private static long LOIC_MAGIC_NUMBER = 100000;
  private static double DJE_MAGIC_NUMBER = 0.46412037;
  private static int PER_DAY = 864;

  public MSecurity(boolean useGui,String nameofkeyfile,String support)
  {
    this.useGui = useGui;
    this.support = support;
    nameOfKeyFile = nameofkeyfile;
  }

  /**
   * Method to check the key, if none is entered or if it isn't valid, a windows appear with an input field (if useGui is true), to enter the key (give to the user)
   * @return boolean checking status
   */
  public boolean check()
  {
    MLoadKey();

    boolean isValid = security(securityCode);

    if (!isValid && useGui)
    {
      try
      {
        Font fontGras = new Font("Arial", Font.BOLD, 12);
        Font fontNormal = new Font("Arial", Font.PLAIN, 12);
        Font fontTitre = new Font("Arial", Font.PLAIN, 13);
        JPanel  panelInput = new JPanel();
        JLabel  label1 = new JLabel("     Please enter your personal KEY.");
        label1.setFont(fontTitre);

        JLabel  label2 = new JLabel("if you don't have it, click on the button below");
        label2.setFont(fontNormal);

        personalKey = security2(InetAddress.getLocalHost().toString());

        send = new JButton("Ask for Key");
        // on ajoute un listener sur les boutons
        send.addActionListener(this);
        send.setFont(fontGras);
        JTextField  label5 = new JTextField(support +" : "+ personalKey);
        label5.setFont(fontGras);
        label5.setEditable(false);
        label5.setBorder(BorderFactory.createEmptyBorder());
        panelInput.setLayout(new GridLayout(0, 1));

        panelInput.add(label1);
        panelInput.add(label2);
        panelInput.add(send);
        panelInput.add(label5);

        // showInputDialog returns null when cancelled, and toString then throws, so the catch logs
        // it and securityCode keeps its old value.
        securityCode =JOptionPane.showInputDialog(null,panelInput,"PERSONNAL KEY",JOptionPane.OK_OPTION).toString();

        //on le sauve dans le fichier de cle
        MSaveKey(securityCode);
      }
      catch (Exception ex)
      {
        Log.setExceptionInfo(ex);
      }

      // The entered key was already written to the key file by MSaveKey, valid or not; if it fails
      // here, check returns false.
      if (!security(securityCode))
        return false;
    }
    else if (!isValid && !useGui)
    {
      // Without a GUI, an invalid key ends the process with status 0 instead of returning false.
      if (!isValid)
          System.exit(0);
    }
    return true;

  }

  private boolean security(String key)
  {



    try
    {

      // Both operands are long, so the division is an integer division before the result is
      // widened to double; getKey counts in the same units.
      double thisDate = System.currentTimeMillis()/LOIC_MAGIC_NUMBER;
      String thisKey;
      // Fewer than three tokens make nextToken throw, and the catch turns that into false; any
      // tokens past the third are ignored.
      StringTokenizer st = new StringTokenizer(key, "-");

      String key1 = st.nextToken();
      String key2 = st.nextToken();
      String key3 = st.nextToken();

      thisKey=security2(InetAddress.getLocalHost().toString());
      

      // key1 must equal the checksum of the personal number, which is itself the checksum of the
      // host string; getKey builds key1 the same way from that number.
      if (key1==null || !key1.equals(security2(thisKey)))
      {
        Log.setError("************** You don't have a valid Key  **************");

        return false;
      }

      // key3 ties key2 to key1, because any change to the expiry changes the checksum of
      // key1+key2.
      if (key3==null || !key3.equals(security2(key1+key2)))
      {
        Log.setError("************** You don't have a valid Key **************");

        return false;
      }

      //on teste le temps
      double remainingTimeDouble = (double) (DJE_MAGIC_NUMBER + (Double.parseDouble(key2)-thisDate)/PER_DAY);
      // The result is the remaining 864-unit steps plus 0.46412037, truncated toward zero.
      // Example: key2 = now + 2592 gives 3 + 0.464, so 3 steps remain. Key2 = now - 100 gives
      // -0.116 + 0.464 = 0.348, which truncates to 0, so the key is refused.
      Long remainingTime = new Long((long) remainingTimeDouble);



      if (remainingTime<= 0)
      {
        if (useGui)
          JOptionPane.showMessageDialog(
              new Frame(), "Your key is not valid anymore.\nPlease ask for a new one",
              "Out To Date", JOptionPane.WARNING_MESSAGE);

        Log.setError("Your key is not valid anymore.\nPlease ask for a new one");
        // An expired key also deletes the key file, so the next check finds no stored key.
        new File(nameOfKeyFile).delete();
        return false;
      }
      // With fewer than 5 remaining steps the key is still accepted, but a warning is shown.
      if (remainingTime < 5)
      {
        if (useGui)
          JOptionPane.showMessageDialog(
              new Frame(), remainingTime + " Day before expiration of your key,",
              "Day before expiration", JOptionPane.WARNING_MESSAGE);

        Log.setError(remainingTime + " Day before expiration");
      }

    }



    catch (Exception error)
    {

      Log.setError("************** You don't have a valid Key **************");
      return false;
    }

    Log.setDebugInfo("************** Key ok**************");
    return true;
  }

  private String security2(String key)
  {
    long sum = 0;
    for (int i = 0; i < key.length(); i++)
    {
      // Each byte is weighted by (i+1)(i+2)(i+3); for "AB" that is 65*6 + 66*24 = 390 + 1584 =
      // 1974.
      sum += (long) (key.getBytes()[i] * (i + 1) * (i + 2) * (i + 3));
    }

    return ("" + sum);
  }

  private void MSaveKey(String k)
  {
    try
    {
    //on sauve dans le fichier passe en param
    FileWriter fw = new FileWriter(nameOfKeyFile , false);
    BufferedWriter output = new BufferedWriter(fw);
    output.write("KEY="+k);
    output.flush();
    output.close();
  }
  catch (IOException ioe)
  {
    Log.setExceptionInfo(ioe);
  }
  }

  private void MLoadKey()
  {
    try
    {
    FileReader fr = new FileReader(nameOfKeyFile);
    BufferedReader br = new BufferedReader(fr);
    String ligne = "";
    // The last KEY= line wins, and in GUI mode every other line shows an error dialog. A missing
    // file is ignored, which leaves securityCode unchanged.
    while ((ligne = br.readLine()) != null)
      if (ligne.startsWith("KEY="))
        securityCode = ligne.substring(4);
      else
        if (useGui) 
          JOptionPane.showMessageDialog(
          new Frame(), "You don't have a valid key file",
          "Security Error", JOptionPane.ERROR_MESSAGE);
      
    br.close();
    fr = null; br = null; ligne = null;
    }
    catch (IOException e)
    {}

  }

  public void actionPerformed(ActionEvent e)
  {

    if (e.getSource() == send)
    {
      try
      {
        // Hands a mailto link with the support value and the personal number to rundll32. This
        // needs that Windows command, and any failure shows a dialog instead.
        Runtime.getRuntime().exec("rundll32 url.dll,FileProtocolHandler mailto:" + support + "?subject=[KEY REQUEST] Personal Number :" + personalKey);
      }
      catch (Exception ex)
      {
        JOptionPane.showMessageDialog(
            new Frame(), "An error Occured, please send your key manually",
            "No email software has been found", JOptionPane.ERROR_MESSAGE);
        Log.setExceptionInfo(ex);
      }
    }
  }

  public static String getKey(long numberOfDay,long personalNumber)
  {
    // The expiry is the current unit count plus 864 units per requested day, so a fresh key for 3
    // days reads back in security as 3 remaining.
    long theTime = System.currentTimeMillis() / LOIC_MAGIC_NUMBER + PER_DAY * numberOfDay;

    // personalNumber should be the value the dialog shows, because security compares key1 with the
    // checksum of that number's decimal text.
    String key1=getKey(Long.toString(personalNumber));
    String key2 =Long.toString(theTime);
    String key3 = getKey(key1+key2);

    return (key1+"-"+key2+"-"+key3);
  }

  /**
   * Same weighted byte sum as security2, but static so that getKey can run without an instance.
   */
  private static String getKey(String texte)
  {
    long sum = 0;

    for (int i = 0; i < texte.length(); i++)
    {
      sum += (long) (texte.getBytes()[i] * (i + 1) * (i + 2) * (i + 3));
    }

    return Long.toString(sum);
  }
}
