package app.ui;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.Serializer;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;
import com.esotericsoftware.kryo.serializers.DefaultSerializers;
import com.caldalix.valdilator.rpc.RemoteExceptions;

import java.awt.Color;
import java.io.Serializable;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Turns WireMessage objects into bytes and back with one Kryo instance that accepts only the
 * classes given to the constructor. The constructor registers each class, attaching custom
 * serializers for dates, timestamps, colors, decimals and Integer arrays. It then checks that each
 * concrete non-JDK class can be built. Both methods are synchronized because they share the Kryo
 * instance and its reusable input and output buffers.
 */
final class KryoMessageSerializer implements MessageSerializer {

    private static final byte[] EMPTY_BYTES = new byte[0];

    private final Kryo kryo;

    private final Input input = new Input(EMPTY_BYTES);

    /**
     * The output starts at the codec's chunk size and grows up to the maximum serializer size; a
     * larger message fails in serialize.
     */
    private final Output output = new Output(MessageFrameCodec.getInstance().getChunkSize(), MessageFrameCodec.getInstance().getMaxSerializerSize());

    KryoMessageSerializer(Class[] classesToRegister) {
        try {
            kryo = new Kryo();
            // With registration required, an unlisted class cannot be written or read. Both sides
            // must register the same classes in the same order, because Kryo numbers classes by
            // registration order.
            kryo.setRegistrationRequired(true);
            kryo.setMaxDepth(100);

            final Map specialSerializers = new HashMap();

            specialSerializers.put(Date.class, new DefaultSerializers.DateSerializer());
            specialSerializers.put(Timestamp.class, new TimestampSerializer());
            specialSerializers.put(Color.class, new ColorSerializer());
            specialSerializers.put(BigDecimal.class, new DefaultSerializers.BigDecimalSerializer());
            specialSerializers.put(Integer[].class, new IntegerArraySerializer());

            final Set duplicateCheck = new HashSet();
            Class superClass;

            for (final Class clazz : classesToRegister) {
                if (!duplicateCheck.add(clazz)) {
                    throw new IllegalArgumentException("duplicate class: " + clazz);
                }
                Serializer specialSerializer = (Serializer) specialSerializers.get(clazz);
                if (specialSerializer == null) {
                    kryo.register(clazz);
                } else {
                    kryo.register(clazz, specialSerializer);
                }
            }

            // check all registered classes for instantiability
            for (final Class clazz : classesToRegister) {
                // For an array class the element type is checked instead, e.g. String[] is checked
                // as String.
                superClass = clazz.isArray() ? clazz.getComponentType() : clazz;

                if (!superClass.isPrimitive()
                        && !Number.class.isAssignableFrom(superClass)
                        && (Object.class != superClass)
                        && !superClass.isEnum()) {

                    if (Throwable.class.isAssignableFrom(superClass)) {
                        RemoteExceptions.hasStringConstructor(superClass);
                    }

                    // Abstract classes and interfaces skip the Serializable and constructor tests,
                    // since Modifier.isAbstract is true for both.
                    if (!Modifier.isAbstract(superClass.getModifiers())) {
                        if (!Serializable.class.isAssignableFrom(superClass)) {
                            throw new Exception("class not serializable: " + clazz + " / " + superClass);
                        }
                        // JDK classes are not instantiated here; any other concrete class needs a
                        // no-argument constructor that newInstance can reach, or construction
                        // fails naming the class.
                        if (!superClass.getName().startsWith("java.")) {
                            try {
                                superClass.newInstance();
                            } catch (final Exception e) {
                                final String msg = "missing no-args constructor: "
                                        + clazz;
                                throw new Exception(msg, e);
                            }
                        }
                    }
                }
            }
        } catch (final Throwable e) {
            // Each failure, checked or not, leaves the constructor unwrapped.
            throw sneakyThrow(e);
        }
    }

    @Override
    public final synchronized byte[] serialize(final WireMessage wireMessage) {
        // The buffer is reset before each write so it starts empty; toBytes returns only the bytes
        // written.
        output.reset();
        kryo.writeClassAndObject(output, wireMessage);
        return output.toBytes();
    }

    @Override
    public final synchronized WireMessage deserialize(final byte[] bytes) {
        try {
            input.setBuffer(bytes);
            final WireMessage message = (WireMessage) kryo.readClassAndObject(input);
            // Clearing the buffer drops this object's reference to the caller's array once the
            // read is done.
            input.setBuffer(EMPTY_BYTES); // don't hold on to the byte array for too long
            if (message != null) {
                return message;
            }
            throw new Exception("failed to deserialise bytes: " + Arrays.toString(bytes));
        } catch (final Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Throws the given throwable without declaring it.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type, so a checked Throwable passes the compiler; the
        // return type lets callers write throw sneakyThrow(e).
        throw (T) thrown;
    }
}
