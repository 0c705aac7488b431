/*
 * Keeps one MessagesDatabaseEntry per public static field named MSG_ followed by seven digits, and
 * fills every such field during class initialization with an entry built from the number in its
 * name, so the first reference to any message field creates all of them. Callers read a field and
 * ask the entry for its text, which the entry looks up through Messages.translate on first use and
 * then caches. validateDatabase walks the same fields by reflection and checks each name's shape,
 * that the numbers do not decrease, that the stored entry carries the same number, and that its
 * text is not blank, stopping at the first failing field. Once every field passes, it logs the
 * JVM's heap and non-heap usage. Adding a message only needs a new public field in this numeric
 * order; there is no separate registration list.
 */
package com.obvevex.ostp.clientserver.i18n;

import app.ui.Values;

import java.lang.management.ManagementFactory;
import java.lang.reflect.Field;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Repository of translatable messages. Entries are referenced as fields.
 *
 */
public final class MessagesDatabase
{
    /**
     * The class holds only static fields and methods, so the private constructor keeps it from
     * being instantiated; callers reach messages as MessagesDatabase.MSG_nnnnnnn.
     */
    private MessagesDatabase() {
    }

    /**
     * Each field is declared without an initializer and is assigned by the static block below. Its
     * name must be exactly MSG_ plus seven digits, eleven characters in all, because both the
     * static block and validateDatabase parse the number out of the name; for example, MSG_1000001
     * becomes entry id 1000001.
     */
    public static MessagesDatabaseEntry MSG_1000001;
    public static MessagesDatabaseEntry MSG_1000002;
    public static MessagesDatabaseEntry MSG_1000003;
    public static MessagesDatabaseEntry MSG_1000004;
    public static MessagesDatabaseEntry MSG_1000005;
    public static MessagesDatabaseEntry MSG_1000006;
    /**
     * Numbers may skip values, as from 1000006 to 1000010 here. validateDatabase only requires
     * each number to be no smaller than the one checked before it, so gaps pass and no placeholder
     * fields are needed.
     */
    public static MessagesDatabaseEntry MSG_1000010;
    public static MessagesDatabaseEntry MSG_1000011;
    public static MessagesDatabaseEntry MSG_1000012;
    public static MessagesDatabaseEntry MSG_1000013;
    public static MessagesDatabaseEntry MSG_1000014;
    public static MessagesDatabaseEntry MSG_1000015;
    public static MessagesDatabaseEntry MSG_1000016;
    public static MessagesDatabaseEntry MSG_1000017;
    public static MessagesDatabaseEntry MSG_1000018;
    public static MessagesDatabaseEntry MSG_1000019;
    public static MessagesDatabaseEntry MSG_1000020;
    public static MessagesDatabaseEntry MSG_1000021;
    public static MessagesDatabaseEntry MSG_1000022;
    public static MessagesDatabaseEntry MSG_1000023;
    public static MessagesDatabaseEntry MSG_1000024;
    public static MessagesDatabaseEntry MSG_1000025;
    public static MessagesDatabaseEntry MSG_1000026;
    public static MessagesDatabaseEntry MSG_1000027;
    public static MessagesDatabaseEntry MSG_1000028;
    public static MessagesDatabaseEntry MSG_1000029;
    public static MessagesDatabaseEntry MSG_1000030;
    public static MessagesDatabaseEntry MSG_1000031;
    public static MessagesDatabaseEntry MSG_1000032;
    public static MessagesDatabaseEntry MSG_1000033;
    public static MessagesDatabaseEntry MSG_1000034;
    public static MessagesDatabaseEntry MSG_1000035;
    public static MessagesDatabaseEntry MSG_1000036;
    public static MessagesDatabaseEntry MSG_1000037;
    public static MessagesDatabaseEntry MSG_1000038;
    public static MessagesDatabaseEntry MSG_1000039;
    public static MessagesDatabaseEntry MSG_1000040;
    public static MessagesDatabaseEntry MSG_1000041;
    public static MessagesDatabaseEntry MSG_1000042;
    public static MessagesDatabaseEntry MSG_1000043;
    public static MessagesDatabaseEntry MSG_1000044;
    public static MessagesDatabaseEntry MSG_1000045;
    public static MessagesDatabaseEntry MSG_1000046;
    public static MessagesDatabaseEntry MSG_1000047;
    public static MessagesDatabaseEntry MSG_1000048;
    public static MessagesDatabaseEntry MSG_1000049;
    public static MessagesDatabaseEntry MSG_1000050;
    public static MessagesDatabaseEntry MSG_1000051;
    public static MessagesDatabaseEntry MSG_1000052;
    public static MessagesDatabaseEntry MSG_1000053;
    public static MessagesDatabaseEntry MSG_1000054;
    public static MessagesDatabaseEntry MSG_1000055;
    public static MessagesDatabaseEntry MSG_1000056;
    public static MessagesDatabaseEntry MSG_1000057;
    public static MessagesDatabaseEntry MSG_1000058;
    public static MessagesDatabaseEntry MSG_1000059;
    public static MessagesDatabaseEntry MSG_1000060;
    public static MessagesDatabaseEntry MSG_1000061;
    public static MessagesDatabaseEntry MSG_1000062;
    public static MessagesDatabaseEntry MSG_1000063;
    public static MessagesDatabaseEntry MSG_1000064;
    public static MessagesDatabaseEntry MSG_1000065;
    public static MessagesDatabaseEntry MSG_1000066;
    public static MessagesDatabaseEntry MSG_1000067;
    public static MessagesDatabaseEntry MSG_1000068;
    public static MessagesDatabaseEntry MSG_1000069;
    public static MessagesDatabaseEntry MSG_1000070;
    public static MessagesDatabaseEntry MSG_1000071;
    public static MessagesDatabaseEntry MSG_1000072;
    public static MessagesDatabaseEntry MSG_1000073;
    public static MessagesDatabaseEntry MSG_1000074;
    public static MessagesDatabaseEntry MSG_1000075;
    public static MessagesDatabaseEntry MSG_1000076;
    public static MessagesDatabaseEntry MSG_1000077;
    public static MessagesDatabaseEntry MSG_1000078;
    public static MessagesDatabaseEntry MSG_1000079;
    public static MessagesDatabaseEntry MSG_1000080;
    public static MessagesDatabaseEntry MSG_1000081;
    public static MessagesDatabaseEntry MSG_1000082;
    public static MessagesDatabaseEntry MSG_1000083;
    public static MessagesDatabaseEntry MSG_1000084;
    public static MessagesDatabaseEntry MSG_1000085;
    public static MessagesDatabaseEntry MSG_1000086;
    public static MessagesDatabaseEntry MSG_1000087;
    public static MessagesDatabaseEntry MSG_1000088;
    public static MessagesDatabaseEntry MSG_1000089;
    public static MessagesDatabaseEntry MSG_1000090;
    public static MessagesDatabaseEntry MSG_1000091;
    public static MessagesDatabaseEntry MSG_1000092;
    public static MessagesDatabaseEntry MSG_1000093;
    public static MessagesDatabaseEntry MSG_1000094;
    public static MessagesDatabaseEntry MSG_1000095;
    public static MessagesDatabaseEntry MSG_1000096;
    public static MessagesDatabaseEntry MSG_1000097;
    public static MessagesDatabaseEntry MSG_1000098;
    public static MessagesDatabaseEntry MSG_1000099;
    public static MessagesDatabaseEntry MSG_1000100;
    public static MessagesDatabaseEntry MSG_1000101;
    public static MessagesDatabaseEntry MSG_1000102;
    public static MessagesDatabaseEntry MSG_1000103;
    public static MessagesDatabaseEntry MSG_1000104;
    public static MessagesDatabaseEntry MSG_1000105;
    public static MessagesDatabaseEntry MSG_1000106;
    public static MessagesDatabaseEntry MSG_1000107;
    public static MessagesDatabaseEntry MSG_1000108;
    public static MessagesDatabaseEntry MSG_1000109;
    public static MessagesDatabaseEntry MSG_1000110;
    public static MessagesDatabaseEntry MSG_1000111;
    public static MessagesDatabaseEntry MSG_1000112;
    public static MessagesDatabaseEntry MSG_1000113;
    public static MessagesDatabaseEntry MSG_1000114;
    public static MessagesDatabaseEntry MSG_1000115;
    public static MessagesDatabaseEntry MSG_1000116;
    public static MessagesDatabaseEntry MSG_1000117;
    public static MessagesDatabaseEntry MSG_1000118;
    public static MessagesDatabaseEntry MSG_1000119;
    public static MessagesDatabaseEntry MSG_1000120;
    public static MessagesDatabaseEntry MSG_1000121;
    public static MessagesDatabaseEntry MSG_1000122;
    public static MessagesDatabaseEntry MSG_1000123;
    public static MessagesDatabaseEntry MSG_1000124;
    public static MessagesDatabaseEntry MSG_1000125;
    public static MessagesDatabaseEntry MSG_1000126;
    public static MessagesDatabaseEntry MSG_1000127;
    public static MessagesDatabaseEntry MSG_1000128;
    public static MessagesDatabaseEntry MSG_1000130;
    public static MessagesDatabaseEntry MSG_1000131;
    public static MessagesDatabaseEntry MSG_1000132;
    public static MessagesDatabaseEntry MSG_1000133;
    public static MessagesDatabaseEntry MSG_1000134;
    public static MessagesDatabaseEntry MSG_1000135;
    public static MessagesDatabaseEntry MSG_1000136;
    public static MessagesDatabaseEntry MSG_1000137;
    public static MessagesDatabaseEntry MSG_1000138;
    public static MessagesDatabaseEntry MSG_1000139;
    public static MessagesDatabaseEntry MSG_1000140;
    public static MessagesDatabaseEntry MSG_1000141;
    public static MessagesDatabaseEntry MSG_1000142;
    public static MessagesDatabaseEntry MSG_1000144;
    public static MessagesDatabaseEntry MSG_1000145;
    public static MessagesDatabaseEntry MSG_1000146;
    public static MessagesDatabaseEntry MSG_1000147;
    public static MessagesDatabaseEntry MSG_1000148;
    public static MessagesDatabaseEntry MSG_1000149;
    public static MessagesDatabaseEntry MSG_1000150;
    public static MessagesDatabaseEntry MSG_1000151;
    public static MessagesDatabaseEntry MSG_1000152;
    public static MessagesDatabaseEntry MSG_1000153;
    public static MessagesDatabaseEntry MSG_1000154;
    public static MessagesDatabaseEntry MSG_1000155;
    public static MessagesDatabaseEntry MSG_1000156;
    public static MessagesDatabaseEntry MSG_1000157;
    public static MessagesDatabaseEntry MSG_1000158;
    public static MessagesDatabaseEntry MSG_1000159;
    public static MessagesDatabaseEntry MSG_1000160;
    public static MessagesDatabaseEntry MSG_1000161;
    public static MessagesDatabaseEntry MSG_1000162;
    public static MessagesDatabaseEntry MSG_1000163;
    public static MessagesDatabaseEntry MSG_1000164;
    public static MessagesDatabaseEntry MSG_1000165;
    public static MessagesDatabaseEntry MSG_1000166;
    public static MessagesDatabaseEntry MSG_1000167;
    public static MessagesDatabaseEntry MSG_1000168;
    public static MessagesDatabaseEntry MSG_1000169;
    public static MessagesDatabaseEntry MSG_1000170;
    public static MessagesDatabaseEntry MSG_1000171;
    public static MessagesDatabaseEntry MSG_1000172;
    public static MessagesDatabaseEntry MSG_1000173;
    public static MessagesDatabaseEntry MSG_1000174;
    public static MessagesDatabaseEntry MSG_1000175;
    public static MessagesDatabaseEntry MSG_1000176;
    public static MessagesDatabaseEntry MSG_1000177;
    public static MessagesDatabaseEntry MSG_1000178;
    public static MessagesDatabaseEntry MSG_1000179;
    public static MessagesDatabaseEntry MSG_1000180;
    public static MessagesDatabaseEntry MSG_1000181;
    public static MessagesDatabaseEntry MSG_1000182;
    public static MessagesDatabaseEntry MSG_1000183;
    public static MessagesDatabaseEntry MSG_1000184;
    public static MessagesDatabaseEntry MSG_1000185;
    public static MessagesDatabaseEntry MSG_1000186;
    public static MessagesDatabaseEntry MSG_1000187;
    public static MessagesDatabaseEntry MSG_1000188;
    public static MessagesDatabaseEntry MSG_1000189;
    public static MessagesDatabaseEntry MSG_1000190;
    public static MessagesDatabaseEntry MSG_1000191;
    public static MessagesDatabaseEntry MSG_1000194;
    public static MessagesDatabaseEntry MSG_1000195;
    public static MessagesDatabaseEntry MSG_1000197;
    public static MessagesDatabaseEntry MSG_1000198;
    public static MessagesDatabaseEntry MSG_1000199;
    public static MessagesDatabaseEntry MSG_1000200;
    public static MessagesDatabaseEntry MSG_1000201;
    public static MessagesDatabaseEntry MSG_1000202;
    public static MessagesDatabaseEntry MSG_1000203;
    public static MessagesDatabaseEntry MSG_1000204;
    public static MessagesDatabaseEntry MSG_1000205;
    public static MessagesDatabaseEntry MSG_1000206;
    public static MessagesDatabaseEntry MSG_1000207;
    public static MessagesDatabaseEntry MSG_1000208;
    public static MessagesDatabaseEntry MSG_1000209;
    public static MessagesDatabaseEntry MSG_1000210;
    public static MessagesDatabaseEntry MSG_1000211;
    public static MessagesDatabaseEntry MSG_1000212;
    public static MessagesDatabaseEntry MSG_1000213;
    public static MessagesDatabaseEntry MSG_1000214;
    public static MessagesDatabaseEntry MSG_1000215;
    public static MessagesDatabaseEntry MSG_1000216;
    public static MessagesDatabaseEntry MSG_1000217;
    public static MessagesDatabaseEntry MSG_1000218;
    public static MessagesDatabaseEntry MSG_1000221;
    public static MessagesDatabaseEntry MSG_1000222;
    public static MessagesDatabaseEntry MSG_1000223;
    public static MessagesDatabaseEntry MSG_1000224;
    public static MessagesDatabaseEntry MSG_1000225;
    public static MessagesDatabaseEntry MSG_1000226;
    public static MessagesDatabaseEntry MSG_1000227;
    public static MessagesDatabaseEntry MSG_1000228;
    public static MessagesDatabaseEntry MSG_1000229;
    public static MessagesDatabaseEntry MSG_1000230;
    public static MessagesDatabaseEntry MSG_1000231;
    public static MessagesDatabaseEntry MSG_1000232;
    public static MessagesDatabaseEntry MSG_1000233;
    public static MessagesDatabaseEntry MSG_1000234;
    public static MessagesDatabaseEntry MSG_1000235;
    public static MessagesDatabaseEntry MSG_1000236;
    public static MessagesDatabaseEntry MSG_1000237;
    public static MessagesDatabaseEntry MSG_1000238;
    public static MessagesDatabaseEntry MSG_1000239;
    public static MessagesDatabaseEntry MSG_1000240;
    public static MessagesDatabaseEntry MSG_1000241;
    public static MessagesDatabaseEntry MSG_1000242;
    public static MessagesDatabaseEntry MSG_1000243;
    public static MessagesDatabaseEntry MSG_1000244;
    public static MessagesDatabaseEntry MSG_1000245;
    public static MessagesDatabaseEntry MSG_1000246;
    public static MessagesDatabaseEntry MSG_1000247;
    public static MessagesDatabaseEntry MSG_1000248;
    public static MessagesDatabaseEntry MSG_1000249;
    public static MessagesDatabaseEntry MSG_1000250;
    public static MessagesDatabaseEntry MSG_1000251;
    public static MessagesDatabaseEntry MSG_1000252;
    public static MessagesDatabaseEntry MSG_1000253;
    public static MessagesDatabaseEntry MSG_1000254;
    public static MessagesDatabaseEntry MSG_1000255;
    public static MessagesDatabaseEntry MSG_1000256;
    public static MessagesDatabaseEntry MSG_1000257;
    public static MessagesDatabaseEntry MSG_1000258;
    public static MessagesDatabaseEntry MSG_1000259;
    public static MessagesDatabaseEntry MSG_1000260;
    public static MessagesDatabaseEntry MSG_1000261;
    public static MessagesDatabaseEntry MSG_1000262;
    public static MessagesDatabaseEntry MSG_1000263;
    public static MessagesDatabaseEntry MSG_1000264;
    public static MessagesDatabaseEntry MSG_1000265;
    public static MessagesDatabaseEntry MSG_1000266;
    public static MessagesDatabaseEntry MSG_1000267;
    public static MessagesDatabaseEntry MSG_1000268;
    public static MessagesDatabaseEntry MSG_1000269;
    public static MessagesDatabaseEntry MSG_1000270;
    public static MessagesDatabaseEntry MSG_1000271;
    public static MessagesDatabaseEntry MSG_1000272;
    public static MessagesDatabaseEntry MSG_1000273;
    public static MessagesDatabaseEntry MSG_1000274;
    public static MessagesDatabaseEntry MSG_1000275;
    public static MessagesDatabaseEntry MSG_1000276;
    public static MessagesDatabaseEntry MSG_1000277;
    public static MessagesDatabaseEntry MSG_1000278;
    public static MessagesDatabaseEntry MSG_1000279;
    public static MessagesDatabaseEntry MSG_1000280;
    public static MessagesDatabaseEntry MSG_1000281;
    public static MessagesDatabaseEntry MSG_1000282;
    public static MessagesDatabaseEntry MSG_1000283;
    public static MessagesDatabaseEntry MSG_1000300;
    public static MessagesDatabaseEntry MSG_1000301;
    /**
     * The jump from 1000301 to 1000601 is accepted for the same reason. A new field should be
     * placed so that the numbers still rise in the order the fields are declared.
     */
    public static MessagesDatabaseEntry MSG_1000601;
    public static MessagesDatabaseEntry MSG_1000602;
    public static MessagesDatabaseEntry MSG_1000604;
    public static MessagesDatabaseEntry MSG_1000605;
    public static MessagesDatabaseEntry MSG_1000606;
    public static MessagesDatabaseEntry MSG_1000607;
    public static MessagesDatabaseEntry MSG_1000608;
    public static MessagesDatabaseEntry MSG_1000609;
    public static MessagesDatabaseEntry MSG_1000610;
    public static MessagesDatabaseEntry MSG_1000611;
    public static MessagesDatabaseEntry MSG_1000612;
    public static MessagesDatabaseEntry MSG_1000613;
    public static MessagesDatabaseEntry MSG_1000614;
    public static MessagesDatabaseEntry MSG_1000615;
    public static MessagesDatabaseEntry MSG_1000616;
    public static MessagesDatabaseEntry MSG_1000617;
    public static MessagesDatabaseEntry MSG_1000618;
    public static MessagesDatabaseEntry MSG_1000619;
    public static MessagesDatabaseEntry MSG_1000620;
    public static MessagesDatabaseEntry MSG_1000621;
    public static MessagesDatabaseEntry MSG_1000622;
    public static MessagesDatabaseEntry MSG_1000623;
    public static MessagesDatabaseEntry MSG_1000624;
    public static MessagesDatabaseEntry MSG_1000625;
    public static MessagesDatabaseEntry MSG_1000626;
    public static MessagesDatabaseEntry MSG_1000627;
    public static MessagesDatabaseEntry MSG_1000628;
    public static MessagesDatabaseEntry MSG_1000629;
    public static MessagesDatabaseEntry MSG_1000630;
    public static MessagesDatabaseEntry MSG_1000631;
    public static MessagesDatabaseEntry MSG_1000632;
    public static MessagesDatabaseEntry MSG_1000633;
    public static MessagesDatabaseEntry MSG_1000634;
    public static MessagesDatabaseEntry MSG_1000635;
    public static MessagesDatabaseEntry MSG_1000636;
    public static MessagesDatabaseEntry MSG_1000637;
    public static MessagesDatabaseEntry MSG_1000638;
    public static MessagesDatabaseEntry MSG_1000639;
    public static MessagesDatabaseEntry MSG_1000640;
    public static MessagesDatabaseEntry MSG_1000641;
    public static MessagesDatabaseEntry MSG_1000642;
    public static MessagesDatabaseEntry MSG_1000643;
    public static MessagesDatabaseEntry MSG_1000644;
    public static MessagesDatabaseEntry MSG_1000645;
    public static MessagesDatabaseEntry MSG_1000646;
    public static MessagesDatabaseEntry MSG_1000647;
    public static MessagesDatabaseEntry MSG_1000648;
    public static MessagesDatabaseEntry MSG_1000649;
    public static MessagesDatabaseEntry MSG_1000650;
    public static MessagesDatabaseEntry MSG_1000651;
    public static MessagesDatabaseEntry MSG_1000652;
    public static MessagesDatabaseEntry MSG_1000653;
    public static MessagesDatabaseEntry MSG_1000654;
    public static MessagesDatabaseEntry MSG_1000655;
    public static MessagesDatabaseEntry MSG_1000656;
    public static MessagesDatabaseEntry MSG_1000657;
    public static MessagesDatabaseEntry MSG_1000658;
    public static MessagesDatabaseEntry MSG_1000659;
    public static MessagesDatabaseEntry MSG_1000660;
    public static MessagesDatabaseEntry MSG_1000661;

    /**
     * This private field sits after the public fields and before the static block, so Java's
     * in-order static initialization assigns it before the block runs and the block can log with
     * it. Because it is private, getFields leaves it out, so neither loop treats "logger" as a
     * message name. A new public field not shaped like MSG_ plus digits would be processed by both
     * loops as if it were a message.
     */
    private static final Logger logger = LoggerFactory.getLogger(MessagesDatabase.class);

    /**
     * Static initialization of all messages.
     */
    static {
        // getFields returns only public fields, here the MSG_ fields, so each one receives a fresh
        // entry. The loop runs once, when the class is initialized.
        for (Field field : MessagesDatabase.class.getFields()) {
            try {
                // Splitting on the underscore and taking the second piece gives the digits; for
                // example, "MSG_1000042" yields "1000042". A name without an underscore throws
                // ArrayIndexOutOfBoundsException, and a non-numeric piece makes parseInt throw;
                // the catch below handles both.
                String fieldId = field.getName().split("_")[1];
                // The receiver is null because the fields are static. The entry constructor
                // left-pads the number to seven digits with zeros, so for these seven-digit names
                // the stored id string equals the name's suffix.
                field.set(null, new MessagesDatabaseEntry(Integer.parseInt(fieldId)));
            }
            catch (Exception e) {
                // A failure is only logged and the loop moves on, so that field stays null.
                // validateDatabase later hits a NullPointerException on it at db.getId() and
                // reports the field's name.
                logger.error("Cannot initialize i18n Messages", e);
            }
        }
    }

    /**
     * Extracts message ID from the field name.
     *
     * @param field
     *            message field
     * @return identifier
     */
    public static String getFieldId(final Field field) {
        // The static block splits on the underscore, but this method drops the first four
        // characters, the "MSG_" prefix. Both give the same digits for well-formed names. A name
        // shorter than four characters makes substring throw StringIndexOutOfBoundsException.
        final String fieldName = field.getName();
        return fieldName.substring(4);
    }

    /**
     * Iterates over messages to validate the database (naming, ordering, existence)
     */
    public static void validateDatabase() {
        // Starting at zero lets the first field pass the order check with any non-negative number.
        int previousId = 0;
        for (final Field field : MessagesDatabase.class.getFields()) {
            final String fieldName = field.getName();

            try {
                // Eleven is the four-character "MSG_" prefix plus seven digits, matching the
                // seven-digit padding applied by the entry constructor. For example, "MSG_100001"
                // has ten characters and fails here.
                if (fieldName.length() != 11) {
                    throw new IllegalArgumentException("invalid field name: " + fieldName);
                }

                if (!fieldName.startsWith("MSG_")) {
                    throw new IllegalArgumentException("invalid field name: " + fieldName);
                }

                // Non-digit characters after the prefix make parseInt throw NumberFormatException,
                // which the catch wraps in the same way as the explicit checks.
                final int fieldId = Integer.parseInt(getFieldId(field));
                // The comparison is strict, so an equal number would pass; field names are unique
                // within the class, so two fields cannot carry the same number anyway. A field
                // whose number is below that of the field before it in getFields order fails; for
                // example, 1000010 after 1000011.
                if (fieldId < previousId) {
                    throw new IllegalArgumentException("invalid field name: " + fieldName);
                }

                // The null receiver reads the static value. If the static block failed for this
                // field, the value is null and the next line throws NullPointerException.
                final MessagesDatabaseEntry db = (MessagesDatabaseEntry) field.get(null);
                // getId returns the zero-padded string, so parsing it back gives the number the
                // static block passed in. For MSG_1000001 both sides are 1000001.
                final int dbId = Integer.parseInt(db.getId());

                if (dbId != fieldId) {
                    throw new IllegalArgumentException("invalid field name: " + fieldName);
                }

                // Calling getMessage makes the entry translate its id and cache the text. When the
                // text contains a single-digit placeholder such as {0}, the entry also caches a
                // MessageFormat built with the locale current at that moment, so validation
                // preloads every message. The field fails when Values.isNotBlank rejects the text.
                if (!Values.isNotBlank(db.getMessage())) {
                    throw new IllegalArgumentException("invalid field name: " + fieldName);
                }
            }
            catch (final Exception e) {
                // Every failure above, whether an explicit IllegalArgumentException or a
                // reflection, null or parse error, is rethrown with the field name as its message
                // and the original as cause. Validation therefore stops at the first bad field,
                // and the fields after it go unchecked.
                throw new IllegalArgumentException(fieldName, e);
            }
            // This line is reached only when all checks passed. It re-reads the number from the
            // name, which equals fieldId above, for the next iteration's order check.
            previousId = Integer.parseInt(getFieldId(field));
        }

        // Both usage lines are logged only after the loop finishes without an exception, so the
        // figures reflect the heap after every entry has loaded and cached its text.
        logger.info("HeapMemoryUsage: " + ManagementFactory.getMemoryMXBean().getHeapMemoryUsage());
        logger.info("NonHeapMemoryUsage: " + ManagementFactory.getMemoryMXBean().getNonHeapMemoryUsage());
    }

}
