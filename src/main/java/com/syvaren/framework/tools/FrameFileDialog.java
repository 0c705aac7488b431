/*
 * Wraps one lazily created, shared JFileChooser in modal open or save dialogs that return the
 * chosen path in canonical form, or null. show limits the choice to files and can apply an
 * extension filter; showALL takes the selection mode from the caller and drops all filters. Both
 * set the start directory, title and dialog type, then centre the chooser over the parent frame
 * before showing it. The overloads without a directory start from the user.dir system property.
 */
package com.syvaren.framework.tools;

import java.awt.Frame;
import java.io.File;

import javax.swing.JFileChooser;

public class FrameFileDialog {

  public static int SAVE = JFileChooser.SAVE_DIALOG;
  public static int LOAD = JFileChooser.OPEN_DIALOG;

  public static int DIRECTORIES_ONLY   = JFileChooser.DIRECTORIES_ONLY;
  public static int FILE_ONLY            = JFileChooser.FILES_ONLY;
  public static int FILES_AND_DIRECTORIES = JFileChooser.FILES_AND_DIRECTORIES;

  /**
   * A single chooser is shared by every call; each call sets its own selection mode, and showALL
   * clears any filter set by show.
   */
  private static JFileChooser fileChooser = null;

  public static String show(int type, Frame frame, String[] tabExtension) {
    return show(type, frame, tabExtension,System.getProperty("user.dir"));
  }

  /**
   * Any type other than SAVE opens an Open dialog. A null tabExtension leaves whatever filter an
   * earlier show call set on the shared chooser.
   */
  public static String show(int type, Frame frame, String[] tabExtension,String directory) {
    try {
      if (fileChooser == null) {
        fileChooser = new JFileChooser();
      }

      fileChooser.setCurrentDirectory(new File(directory));
      if (type == SAVE) {
        fileChooser.setDialogTitle("Save");
      }
      else {
        fileChooser.setDialogTitle("Open");
      }
      fileChooser.setDialogType(type);
      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

      if (tabExtension != null) {
        fileChooser.setFileFilter(new FileDialogFilter(tabExtension));
      }

      // A null frame throws here, and the catch then turns that into a null result.
      CenterFrame.centerInOther(frame, fileChooser);

      int ret = JFileChooser.APPROVE_OPTION;

      if (type == SAVE) {
        ret = fileChooser.showSaveDialog(frame);
      }
      else {
        ret = fileChooser.showOpenDialog(frame);
      }

      // Fin de saisie
      if (ret == JFileChooser.CANCEL_OPTION) {
        return null;
      }

      return fileChooser.getSelectedFile().getCanonicalPath();

    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }

  public static String showALL(int type, Frame frame, int mode) {
        return showALL(type,frame,System.getProperty("user.dir"),mode);
  }

  /**
   * The mode is expected to be DIRECTORIES_ONLY, FILE_ONLY or FILES_AND_DIRECTORIES, which mirror
   * JFileChooser's own constants.
   */
  public static String showALL(int type, Frame frame, String directory, int mode) {
    try {
      if (fileChooser == null) {
        fileChooser = new JFileChooser();
      }

      fileChooser.setCurrentDirectory(new File(directory));
      if (type == SAVE) {
        fileChooser.setDialogTitle("Save");
      }
      else {
        fileChooser.setDialogTitle("Open");
      }
      fileChooser.setDialogType(type);
      // The selection mode applies to this call only; show sets its own mode.
      fileChooser.resetChoosableFileFilters();
      fileChooser.setFileSelectionMode(mode);

      CenterFrame.centerInOther(frame, fileChooser);

      int ret = JFileChooser.APPROVE_OPTION;

      if (type == SAVE) {
        ret = fileChooser.showSaveDialog(frame);
      }
      else {
        ret = fileChooser.showOpenDialog(frame);
      }

      // Fin de saisie
      if (ret == JFileChooser.CANCEL_OPTION) {
        return null;
      }

      return fileChooser.getSelectedFile().getCanonicalPath();

    }
    catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
}
