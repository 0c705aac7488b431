/*
 * Kryo serializer that stores a java.sql.Timestamp as one long of epoch milliseconds and rebuilds
 * it on read.
 */
package app.ui;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.sql.Timestamp;

public final class TimestampSerializer extends Serializer {
   public final Object read(Kryo kryo, Input input, Class type) {
      long millis = input.readLong();
      return new Timestamp(millis);
   }

   public final void write(Kryo kryo, Output output, Object object) {
      Timestamp timestamp = (Timestamp)object;
      // getTime keeps only whole milliseconds, so any part below a millisecond is lost in a round
      // trip.
      output.writeLong(timestamp.getTime());
   }
}
