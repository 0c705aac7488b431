/*
 * Writes an Integer array as a variable-length count followed by one variable-length int per
 * element, and reads it back in the same order.
 */
package app.ui;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

public final class IntegerArraySerializer extends Serializer {
   @Override
   public final Object read(Kryo kryo, Input input, Class aClass) {
      int length;
      // the length is stored plus one, so that 0 marks a null array
      if((length = input.readInt(true)) == 0) {
         return null;
      } else {
         --length;
         Integer[] array = new Integer[length];
         for(int i = 0; i < length; ++i) {
            array[i] = Integer.valueOf(input.readInt(false));
         }
         return array;
      }
   }

   @Override
   public final void write(Kryo kryo, Output output, Object value) {
      Integer[] array;
      if((array = (Integer[])value) == null) {
         // A single zero byte is what readInt(true) reads back as 0, so read returns null.
         output.writeByte((byte)0);
      } else {
         // Example: {5, -1} is written as 3, then 5 and -1; read gets 3 and allocates two
         // elements.
         output.writeInt(array.length + 1, true);
         for(Integer element : array) {
            // With optimizePositive false the values are zigzag-encoded, so small negatives stay
            // short. A null element fails on intValue.
            output.writeInt(element.intValue(), false);
         }
      }
   }
}
