package app.ui;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.awt.Color;

/**
 * Kryo serializer that stores a Color as the single int from getRGB and reads it back with alpha
 * enabled, so transparency survives the round trip.
 */
public final class ColorSerializer extends Serializer {
    
    @Override
    public final Object read(Kryo k, Input i, Class c) {
        return new Color(i.readInt(), true);
    }

    @Override
    public final void write(Kryo k, Output o, Object object) {
        Color col = (Color) object;
        o.writeInt(col.getRGB());
    }

}
