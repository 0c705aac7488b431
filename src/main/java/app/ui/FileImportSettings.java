/*
 * Adds an import file path to the font and workspace preferences it extends. The path is never
 * null, because blank input becomes an empty string, and each change made through extractSuffix
 * fires a PrefChangeEvent. getWorkSpaces exports the path under the IOV_LOCATION_ key, and
 * chooseFile stores the file approved in a chooser.
 */
package app.ui;

import com.google.common.io.Files;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;
import com.obvevex.ostp.frontend.viewers.Settings.FontPrefsWorkSpaces;
import com.obvevex.ostp.frontend.viewers.Settings.PrefChangeEvent;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFileChooser;
import javax.swing.JTextField;

public final class FileImportSettings extends FontPrefsWorkSpaces
{
  private String path = "";

  // constructor
  public FileImportSettings(String name, String description)
  {
    super(name, description);
  }

  @Override
  public final void setFontSink(FontChooser fontSink)
  {
    super.setFontSink(fontSink);
  }

  @Override
  protected final void applySetting(String value, String name)
  {
    // This branch is taken when the key IOV_LOCATION_ begins with the given name; any other name
    // goes to the inherited handling.
    if ("IOV_LOCATION_".startsWith(name)) {
      this.extractSuffix(value);
    } else {
      super.applySetting(value, name);
    }
  }

  @Override
  public final WorkSpace[] getWorkSpaces()
  {
    WorkSpace[] q = super.getWorkSpaces();
    List q2 = new ArrayList(q.length + 1);
    for (int i = 0; i < q.length; ++i) {
      q2.add(q[i]);
    }

    // The inherited workspaces are copied first and the path is appended last, so the result is
    // one entry longer than the parent's.
    q2.add(this.createWorkSpace("IOV_LOCATION_", path));
    return (WorkSpace[])q2.toArray(new WorkSpace[0]);
  }

  public final void extractSuffix(String p)
  {
    this.path = Values.isNotBlank(p) ? p : "";
    notifyListeners(new PrefChangeEvent(this, this.path, 0));
  }

  public final boolean chooseFile(Component c, JTextField field)
  {
    final JFileChooser ch = new JFileChooser();
    try {
      if (Values.isNotBlank(this.path)) {
        ch.setSelectedFile(new PathValidator().resolveFile(this.path, false, new String[] { Files.getFileExtension(this.path) }));
      }
    } catch (Exception e) {
      logger.error(e.getMessage());
    }

    ch.setApproveButtonText("Import File");
    final boolean ok = ch.showDialog(c, null) == JFileChooser.APPROVE_OPTION;
    if (ok) {
      final String path = ch.getSelectedFile().getAbsolutePath();
      field.setText(path);
      this.extractSuffix(path);
    }

    return ok;
  }
}
