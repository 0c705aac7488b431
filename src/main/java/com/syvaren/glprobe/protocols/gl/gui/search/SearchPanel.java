/*
 * Provides a titled search bar with a text field, a launch button, and case-sensitivity and
 * whole-word check boxes whose states persist under the GL SEARCH settings section. Pressing Enter
 * or the button stores the field text and notifies each registered SearchListener. Listeners can
 * then test candidate strings with isSearchedValue. Matching reads the check boxes at call time
 * but uses only the text captured at the last launch.
 */
package com.syvaren.glprobe.protocols.gl.gui.search;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.settings.SettingsManager;
import com.syvaren.glprobe.interfaces.ImageInterfaces;
import com.syvaren.glprobe.interfaces.SettingsInterface;
import com.syvaren.glprobe.protocols.gl.gui.search.interfaces.SearchListener;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SearchPanel extends JPanel implements ImageInterfaces,
        ActionListener,
        SettingsInterface {
    private JTextField champs = new JTextField(20);
    private JButton launch = new JButton(SEARCH);

    private JCheckBox caseSensitive = new JCheckBox("Case sensitive");

    private JCheckBox completeWord = new JCheckBox("Only complete word");

    /**
     * Registered SearchListener objects, called in insertion order; duplicates are kept, and
     * removeSearchListener drops only the first occurrence.
     */
    private Vector listeners = new Vector();

    private String searchedValue = "";

    public SearchPanel() throws BadParametersException {
        //Panel de choix
        JPanel panelChoice = new JPanel();
        panelChoice.setLayout(new GridLayout(1, 0));
        panelChoice.add(caseSensitive);
        panelChoice.add(completeWord);

        setLayout(new BorderLayout());
        add(champs, BorderLayout.CENTER);
        add(launch, BorderLayout.EAST);
        add(panelChoice, BorderLayout.SOUTH);
        launch.addActionListener(this);
        champs.addActionListener(this);
        completeWord.addActionListener(this);
        caseSensitive.addActionListener(this);
        setBorder(BorderFactory.createTitledBorder("Search"));
        try {
            // new Boolean(String) is true only for "true" in any case, so a missing or other value
            // leaves the box unchecked; an exception skips the remaining setup and leaves the
            // boxes as they were.
            caseSensitive.setSelected(new Boolean(SettingsManager.getProperty("GL SEARCH",
                    "case sensitive")).booleanValue());
            completeWord.setSelected(new Boolean(SettingsManager.getProperty("GL SEARCH",
                    "complete word")).booleanValue());
        }
        catch (Exception e) {

        }
    }

    /**
     * Ajoute un écouteur à panel de recherche
     *
     * @param searchListener
     * @throws BadParametersException
     */
    public void addSearchListener(SearchListener searchListener) throws
            BadParametersException {
        if (searchListener == null) {
            throw new BadParametersException(
                    "parameter searchListener is null");
        }

        listeners.add(searchListener);
    }

    /**
     * Supprime un écouteur du panel de recherche
     *
     * @param searchListener searchListener à supprimer
     * @throws BadParametersException
     */
    public void removeSearchListener(SearchListener searchListener) throws
            BadParametersException {
        if (searchListener == null) {
            throw new BadParametersException(
                    "parameter searchListener is null");
        }

        listeners.remove(searchListener);
    }

    public void actionPerformed(ActionEvent e) {

        // Nouvelle valeur à rechercher
        if (e.getSource() == champs || e.getSource() == launch) {
            // The text is captured only here, so edits in the field do not change matching until
            // the next launch.
            searchedValue = champs.getText();
            try {
                // The loop sits inside the try, so a listener that throws is logged and later
                // listeners are not notified for this launch.
                for (int i = 0; i < listeners.size(); i++) {
                    ((SearchListener) listeners.get(i)).searchLaunched();
                }
            }
            catch (Exception ex) {
                Log.setExceptionInfo(ex);
            }
        }

        // Each toggle is written to the settings at once so the constructor restores it next time;
        // listeners are not notified, but the next isSearchedValue call uses the new state.
        if (e.getSource() == caseSensitive) {
            SettingsManager.setProperty("GL SEARCH",
                    "case sensitive",
                    Boolean.toString(caseSensitive.isSelected()));
        }

        if (e.getSource() == completeWord) {
            SettingsManager.setProperty("GL SEARCH",
                    "complete word",
                    Boolean.toString(completeWord.isSelected()));
        }

    }

    /**
     * Teste si la chaine passée en paramêtre correspond au paramêtre de recherche
     *
     * @param texte
     * @return true si la il y a corrélation
     */
    public boolean isSearchedValue(String texte) {
        String chaine1 = texte;
        String chaine2 = searchedValue;

        // Null text never matches, and neither does anything while the captured search value is
        // empty.
        if (chaine1 == null) {
            return false;
        }

        if (chaine2.equals("")) {
            return false;
        }

        // Example: searching "Port" against "tfPortServer" in case-insensitive substring mode
        // lowercases both and finds "port" at index 2, giving true; with complete word selected
        // the whole strings differ, giving false.
        if (!caseSensitive.isSelected()) {
            chaine1 = chaine1.toLowerCase();
            chaine2 = chaine2.toLowerCase();
        }

        // Complete word means the whole string must equal the search value, not a word inside it.
        if (completeWord.isSelected()) {
            return chaine1.equals(chaine2);
        }
        else {
            if (chaine1.indexOf(chaine2) != -1) {
                return true;
            }
            return false;
        }
    }

}
