/*
 * Shows a message in a modal warning dialog over the parent and logs any exception instead of
 * rethrowing it.
 */
package com.syvaren.framework.tools;

import com.syvaren.framework.log.Log;

import java.awt.Component;

import javax.swing.JOptionPane;

public class FrameMessageErreur {
  public static void show(String message, Component parent) {
    try {
      JOptionPane.showMessageDialog(parent, message, "Warning!",JOptionPane.WARNING_MESSAGE);
    } catch (Exception e) {
      Log.setExceptionInfo(e);
    }
  }
}
