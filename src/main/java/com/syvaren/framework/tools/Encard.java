/*
 * Splits a text on single spaces into centred labels, one per row of a single-column grid, inside
 * a border. Each constructor supplies any missing font (bold italic Times New Roman 12), colour
 * (black) or border (lowered bevel) and then calls init, which builds all the rows.
 */
package com.syvaren.framework.tools;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

////////////////////////////////////////////////////////////////////
// classe permettant de découper une Phrase en une encadré
// pour chaque ligne de la phrase
////////////////////////////////////////////////////////////////////

public class Encard extends JPanel {

  public Encard(String texte, int sizeOfLine) {
    super();
    Font font = new Font("Times New Roman", Font.BOLD | Font.ITALIC, 12);
    Border border = BorderFactory.createLoweredBevelBorder();
    init(texte, sizeOfLine, font, Color.BLACK, border);
  }

  public Encard(String texte, int sizeOfLine, Color color) {
    super();
    Font font = new Font("Times New Roman", Font.BOLD | Font.ITALIC, 12);
    Border border = BorderFactory.createLoweredBevelBorder();
    init(texte, sizeOfLine, font, color, border);
  }

  public Encard(String texte, int sizeOfLine, Font font) {
    super();
    Border border = BorderFactory.createLoweredBevelBorder();
    init(texte, sizeOfLine, font, Color.BLACK, border);
  }

  public Encard(String texte, int sizeOfLine, Font font, Color color) {
    super();
    Border border = BorderFactory.createLoweredBevelBorder();
    init(texte, sizeOfLine, font, color, border);
  }

  public Encard(String texte, int sizeOfLine, Color color, Border border) {
    super();
    Font font = new Font("Times New Roman", Font.BOLD | Font.ITALIC, 12);
    init(texte, sizeOfLine, font, color, border);
  }

  public void init(String texte, int sizeOfLine, Font font, Color color, Border border){
    setLayout(new GridLayout(0,1));
    setBorder(border);

    String[] words = null;
    String line = "";
    JLabel labelTMP = null;
    // An empty text splits into one empty word, which gives a single empty label.
    words = texte.split(" ");
    for(int i=0; i < words.length; i++) {
      // un mot plus long qu'une ligne est placé seul sur sa ligne
      if( (line.length() == 0 || line.length()+words[i].length() <= sizeOfLine) && (i != (words.length-1) )) {
        line += words[i] + " ";
      }else{
        // The last word is appended to whatever line is pending, whatever its length; for example,
        // "aa bb cc" with sizeOfLine 4 gives the labels "aa " and "bb cc".
        if(i == (words.length-1)){
          line += words[i];
        }
        labelTMP = new JLabel(line);
        labelTMP.setFont(font);
        labelTMP.setForeground(color);
        labelTMP.setHorizontalAlignment(SwingConstants.CENTER);
        add(labelTMP);
        labelTMP = null;
        line = "";
        // le mot courant sera repris sur la ligne suivante
        if (i != (words.length-1))
          i--;
      }
    }
  }
}
