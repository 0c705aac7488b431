/*
 * A unit of work run against a shared context and a progress listener, with a description and a
 * weight used for group progress.
 */
package app.ui;

import java.io.IOException;
import java.net.URISyntaxException;
import java.security.NoSuchAlgorithmException;

public interface Task {
     /**
      * A TaskGroup stops running its remaining sub-tasks when this returns false.
      */
     boolean run(TextFieldHelper context, ProgressListener listener) throws IOException, InterruptedException, URISyntaxException, NoSuchAlgorithmException;

     String getDescription();

     int getWeight();
}
