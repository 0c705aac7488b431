package com.obvevex.ostp.clientserver.exchangeinfo.clearing;

public final class ClearingValue
{
    // ------------------------------------- Private members -----------------------------------------------


    /**
     * The number of this clearing value
     */
    private final   int         number;

    /**
     * The text of this clearing value
     */
    private final   String      label;



    // ------------------------------------ Constructor ---------------------------------------------------



    /**
     * Constructor for a clearing value
     *
     * @param number        : The number of the clearing value
     * @param shortKey      : The shortKey of the value
     * @param shortText     : the short text of the clearing value
     * @param longKey       : The long key of the value
     * @param longText      : the long text of the clearing value
     */
    public ClearingValue(String number, String shortKey, String shortText,
                         String longKey, String longText)
    {
        // A non-numeric number throws NumberFormatException; the short key, short text and long
        // key are not kept.
        this.number = Integer.parseInt(number);

        // Print the label in the description
        this.label = longText + " [" + number + "]";
    }



    // ------------------------------------- Public interface --------------------------------------------


    /**
     * Extract the number of the clearing value
     *
     * @return the number of the clearing value
     */
    public final int getNumber()
    {
        return this.number;
    }



    /**
     * Extract the text of the clearing value
     *
     * @return the text of the clearing value
     */
    public final String getLabel()
    {
        return this.label;
    }




    @Override
    public final String toString()
    {
        return this.label;
    }
}
