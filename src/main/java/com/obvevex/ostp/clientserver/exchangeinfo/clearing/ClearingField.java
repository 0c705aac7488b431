package com.obvevex.ostp.clientserver.exchangeinfo.clearing;

import app.ui.FormField;

import java.util.Map;

public final class ClearingField extends FormField
{
    //------------------------------------- Private members ------------------------------------------------

    // Type of the clearing field
    private final FieldFormat   type;

    // Length of allocated field
    private final int           length;

    // The fix number of the current field
    private final int           fieldId;

    // Description of the field type
    private final String        description;

    // Map value of the current field
    private final Map           domainValues;



    //------------------------------------- Constructor ----------------------------------------------------



    /**
     * Constructor for the clearing field
     *
     * @param name              : Name of the clearing field
     * @param values            : Possible values of the clearing field in raw string format
     * @param type              : Type of the field format
     * @param length            : Length of the allocated field
     * @param fieldId           : The Id of the field
     * @param unusedShortKey    : The key of the short description (not used)
     * @param shortDescription  : The label of the clearing field
     * @param domainValues      : Map containing all the Clearing values
     */
    public ClearingField(String name, String[] values, String type, String length,
                         int fieldId, String unusedShortKey,
                         String shortDescription, Map domainValues)
    {
        // Initialize super class
        super(name, values);

        // Take the type of the field
        this.type = FieldFormat.valueOf(type);

        // Take the length of the field
        this.length = Integer.parseInt(length);

        // Take the id of the field
        this.fieldId = fieldId;

        // Name of the clearing field with its number
        this.description = shortDescription + " [" + fieldId + "]";

        // Domain value for the field value
        this.domainValues = domainValues;
    }



    /**
     * Extract the name of the clearing field
     *
     * @return the name of the clearing field
     */
    @Override
    public final String getName()
    {
        // Returns the name field inherited from FormField.
        return name;
    }



    /**
     * Extract the type of the clearing field
     *
     * @return the type of the clearing field
     */
    public final FieldFormat getType()
    {
        return this.type;
    }



    /**
     * Extract the length of the clearing field
     *
     * @return the length of the clearing field
     */
    public final int getLength()
    {
        return this.length;
    }


    /**
     * Extract the Map of values of the clearing field
     *
     * @return the Map of values of the clearing field
     */
    public final Map getDomainValues()
    {
        return this.domainValues;
    }



    /**
     * Extract the description of the clearing field
     *
     * @return the description of the clearing field
     */
    public final String getDescription()
    {
        return this.description;
    }



    public final int getFieldId()
    {
        return this.fieldId;
    }


    public final String getKey()
    {
        // Example: field id 27 gives "ClearingField-27".
        return "ClearingField-" + this.fieldId;
    }
}
