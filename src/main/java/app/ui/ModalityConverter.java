/*
 * Converts between Modality values and their constant names for a JavaFX StringConverter, mapping
 * null to null in both directions.
 */
package app.ui;

import com.obvevex.ostp.clientserver.datamodel.types.Modality;

import javafx.util.StringConverter;

final class ModalityConverter extends StringConverter {
   public Object fromString(String s) {
      if (s == null)
         return null;
      return Modality.valueOf(s);
   }

   public String toString(Object object) {
      Modality value = (Modality) object;
      if (value == null)
         return null;
      else
         return value.name();
   }
}
