package com.obvevex.ostp.clientserver.datamodel.types;

import static app.ui.LogSanitizer.sanitizeString;
import static app.ui.Values.isNotEmpty;
import static com.obvevex.ostp.clientserver.i18n.MessagesDatabase.*;

import app.ui.EnumValue;

import com.google.common.base.Splitter;
import com.obvevex.ostp.clientserver.i18n.MessagesDatabaseEntry;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * <p>
 *   TriggerType is an enumeration containing all of the definitions for the basket symbol trigger types
 * </p>
 */
public enum TriggerType implements EnumValue {
	/**
	 * Character codes are case-sensitive: 'h' and 'H' are different triggers. Several constants
	 * share one regulatory id, for example every LINKED_TRIGGER_* constant shares "715108".
	 */
	ICEBERG( 'I', MSG_1000108,"842105"),
	ICEBERG_RANDOM( 'J', MSG_1000109,"640106"),
	STOP( 'S', MSG_1000110, "515110"),
	GHOST( 'K', MSG_1000111, "597109"),
	MIT( 'M', MSG_1000112, "628107"),
	TRAILING( 'C', MSG_1000113, "212104"),
	LINKED_TRIGGER_SUP_LAST( 'A', MSG_1000114, "715108"),
	LINKED_TRIGGER_INF_LAST( 'B', MSG_1000115,"715108"),
	LINKED_TRIGGER_SUP_BID( 'h', MSG_1000116,"715108"),
	LINKED_TRIGGER_INF_BID( 'j', MSG_1000117, "715108"),
	LINKED_TRIGGER_SUP_ASK( 'i', MSG_1000118, "715108"),
	LINKED_TRIGGER_INF_ASK( 'k', MSG_1000119, "715108"),
	MARKET_PHASE( 'G', MSG_1000120, "651101"),
	COUNTDOWN( 'L', MSG_1000121, "140103"),
	UNRELEASED( 'H', MSG_1000122, "689102"),
	ASK('U',MSG_1000652, "515110"),
	BID('T',MSG_1000651, "515110"),
    BID_LAST('t',MSG_1000653, "515110"),
    ASK_LAST('u',MSG_1000654, "515110"),
    BID_ASK('s',MSG_1000655, "515110"),
	OCO_SINGLE('f',MSG_1000657, "515110"),
	TWAP('?',MSG_1000176, "747209"),
	VWAP('*',MSG_1000177, "283210"),
	COMBO_SERVER_STALKER('!' , MSG_1000659, "168401");

        private static final Logger logger = LoggerFactory.getLogger( TriggerType.class );

  private final char value;

  private final String description;

  /**
   * algoRegulatoryID stands for a particular regulatory identifier
   * 747209 for TWAP
   * 283210 for VWAP
   * 168401 for COMBO_SERVER_STALKER
   * */
  private final String algoRegulatoryID;

  /**
   *algoRegulatoryID is the algorithm regulatory Id used to identify which algorithm is performing this FIX Order
   * it is accept 6 digit fixed length */
  private static final int ALGO_REGULATORY_ID_LENGTH = 6;

  /**
   * constructor
   * @param val enum constant value
   * @param lid message identifier for i18n
   * @param regulatoryID algo regulatory identifier
   */
  TriggerType(final char val, final MessagesDatabaseEntry lid,final String regulatoryID ) {
    value = val;
    description = lid.getMessage();
    algoRegulatoryID = regulatoryID;
  }
    /**
     * getCharValue provides the value for a particular enum value
     * @return the character code
     */
    public
    Character getCharValue() {
            return value;
    }

    /**
     * getDescription provides a description of a particular enum value
     * @return String, description
     */
    public
    String getDescription() {
            return description;
    }

    /**
     * toString method returns the value as a string
     * @return  String use by some data components
     */
    @Override
  public
  String toString() { return description; }

    @Override
    public
    Object getValue() {
        return getCharValue();
    }

  /**
   * getAlgoRegulatoryId provides regulatory identifier
   * @return String
   */
  public
  String getAlgoRegulatoryId(){
    return algoRegulatoryID;
  }

  /**
   * Separator of the ids in an algo regulatory id list
   */
  public static final String SEPARATOR = ";";


  /**
   * Tells whether the algo regulatory id of any of the given trigger types is in the list.
   * @param aTriggerTypes trigger types to check, null entries are skipped
   * @param algoRegulatoryIdList ids separated with SEPARATOR
   * @return true if one of the ids matches, false also when the list is invalid
   */
  public static
  boolean containsAlgoRegulatoryId( final TriggerType[] aTriggerTypes, final String algoRegulatoryIdList ) {

    boolean contains = false;

    if( isNotEmpty( aTriggerTypes )  ) {

      for( final TriggerType triggerType : aTriggerTypes ) {

        // Reset for each element so that a null entry, or a null list, leaves false.
        contains = false;
        if ( triggerType != null && algoRegulatoryIdList != null ) {

          // Split the algoRegulatoryIdList separated with SEPARATOR
          final List<String> algoList = Splitter.on( SEPARATOR ).splitToList( algoRegulatoryIdList );

          // it can be a valid 0 element in list, so check all others element in list with filter and allMatch function
          boolean allCorrectParam = algoList.stream().allMatch( ( algoParam )->{
            // Any multiple of six passes, so an empty element, such as one from "a;;b" or from an
            // empty list string, passes, and so does a 12-character run, which then cannot equal
            // any single id.
            if( algoParam.length() % ALGO_REGULATORY_ID_LENGTH == 0 )   return true;
            else   return false;
          } );

          if( allCorrectParam ) {
            // Exact whole-element match: "747209;283210" matches TWAP and VWAP, but " 747209" with
            // a leading space does not.
            contains = algoList.indexOf( triggerType.algoRegulatoryID ) != -1;
          } else {
            logger.error( "Invalid algoRegulatoryIdList: " + sanitizeString( algoRegulatoryIdList ) );
          }

        }

        if ( contains ) {
          return true;
        }

      }
    }

    return contains;
  }


}
