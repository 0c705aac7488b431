package com.obvevex.ostp.clientserver.exchangeinfo.clearing;

import app.ui.LineFileReader;
import app.ui.PlaceNegoKey;
import app.ui.Translations;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClearingFieldValues
{
    //----------------------------------- Private members --------------------------------------------------

    // Private static logger for the class
    private static final Logger LOG = LoggerFactory.getLogger(ClearingFieldValues.class);



    // Map containing all the information about the clearing fields
    private final Map           valuesByField;

    // Default label value
    private final ClearingValue defaultValue;

    // Empty value returned for the value 0
    private final ClearingValue emptyValue;



    // -------------------------------------- Constructor --------------------------------------------------

    /**
     * Simple constructor for the clearing field values
     *
     * @param translations : An instance of the translation object for translating the labels
     */
    public ClearingFieldValues(Translations translations)
    {
        this.valuesByField = new HashMap();

        try
        {
            // Create the reader of the XML document
            SAXReader reader = new SAXReader();
            // Do not resolve external entities
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // The default value uses -1 and the empty value uses 0, the two numbers getValue
            // answers without looking in the file.
            this.defaultValue = new ClearingValue("-1",
                    "LBL_DEFAULT", translations.getTranslation("LBL_DEFAULT"),
                    "LBL_DEFAULT", translations.getTranslation("LBL_DEFAULT"));
            // Empty strings give the label " [0]".
            this.emptyValue = new ClearingValue("0", "", "", "","");

            // Open a stream to the file containing the clearing field values
            try (InputStream stream = LineFileReader.openResource("placenego/fieldvalue.xml"))
            {
                // Parse the file containing the field values
                Document document = reader.read(stream);


                // Extract the root element from the document
                Element root = document.getRootElement();

                // Load all values for each clearing field
                for (Iterator iter = root.elements().iterator(); iter.hasNext( ); )
                {
                    // Extract the root field
                    Element         field           = (Element) iter.next();

                    // Extract the field number
                    int             numberField     = Integer.parseInt(field.attributeValue("NUM"));

                    // Skip the fields that are neither clearing fields nor known place-nego fields
                    ClearingFieldType fieldType = ClearingFieldType.getClearingFieldType(numberField);
                    // Fields that are neither a clearing field type nor a place-nego field are
                    // skipped before their ZONE is read, so they need no ZONE element.
                    if (fieldType == null && !PlaceNegoKey.containsFieldNumber(numberField))
                    {
                        continue;
                    }

                    // Create a Map for the values of the current field
                    Map             valuesForField  = new LinkedHashMap();

                    // Extract the zone containing all the information about the values
                    Element         valueFile       = field.element("ZONE");

                    // For each value of the field, put it in the Map of values
                    for (Iterator iterInside = valueFile.elements().iterator(); iterInside.hasNext(); )
                    {
                        // Take the value of the field
                        Element     value           = (Element) iterInside.next();

                        // Extract the number contained in the clearing field
                        int         number          = Integer.parseInt(value.attributeValue("VALUE"));

                        // Create a Clearing value with the element of the clearing field
                        ClearingValue clearingValue = new ClearingValue(
                                value.attributeValue("VALUE"), value.attributeValue("SHORTLABEL"),
                                translations.getTranslation(value.attributeValue("SHORTLABEL")),
                                value.attributeValue("LONGLABEL"),
                                translations.getTranslation(value.attributeValue("LONGLABEL")));

                        // Put the value into the Map
                        valuesForField.put(number, clearingValue);
                    }
                    // Always true here, since the other fields were skipped above.
                    if (fieldType != null || PlaceNegoKey.containsFieldNumber(numberField))
                    {
                        // A repeated NUM replaces the earlier field's map.
                        this.valuesByField.put(numberField, valuesForField);
                    }
                }
            }
        }
        catch (Throwable e)
        {
            // Propagate the original exception unchanged, even when it is checked
            throw rethrow(e);
        }
    }




    //--------------------------------------Methods for external use --------------------------------------



    /**
     * Determine if the clearing field values can be retrieved from a field number
     *
     * @param fieldNumber   : Tag of the field to test
     * @return  True if the field has its value
     */
    public final boolean hasField(int fieldNumber)
    {
        return this.valuesByField.containsKey(fieldNumber);
    }







    /**
     * Allow external users to extract the value of a ClearingValue from the field number and the
     * number of the field
     *
     * @param fieldNumber   : Tag of the field to load
     * @param value         : Number of the value for which the internal value must be returned
     * @return ClearingValue corresponding to the parameters
     */
    public final ClearingValue getValue(int fieldNumber, int value)
    {
        // Extract the field values from the fieldNumber
        Map     fieldValues     = (Map) this.valuesByField.get(fieldNumber);

        // The clearing value to return
        ClearingValue   clearingValue   = null;


        // -1 and 0 are answered for every field number, even one with no map.
        if (value == -1)
        {
            clearingValue = this.defaultValue;
        }
        else if (value == 0)
        {
            clearingValue = this.emptyValue;
        }
        else
        {
            // Extract the ClearingValue
            clearingValue = fieldValues == null ? null : (ClearingValue) fieldValues.get(value);

            if (clearingValue == null)
            {
                LOG.error("No domain value for field " + fieldNumber + " corresponds to value : " + value);
            }
        }

        // Return the clearing value
        return clearingValue;
    }



    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
