/*
 * Holds one client row as a serializable value. The ResultSet constructor copies columns by label,
 * the no-arg constructor fills placeholder defaults, and setters can change either afterwards.
 * equals and hashCode use the client id alone, so two objects with the same id but different names
 * or flags compare equal.
 */
package com.obvevex.ostp.clientserver.client;

import com.obvevex.ostp.clientserver.datamodel.types.CustomerType;

import java.io.Serializable;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An entity of this type represents a client row read from the database.
 */
public class Client implements Serializable {

    private static final Logger logger=LoggerFactory.getLogger(Client.class);

    /**
     * Placeholder that the no-arg constructor puts into the address and short-name fields.
     */
    public static final String NOT_SET="-";
    private static final long serialVersionUID=8472177870937872336L;
    private int clientId;
    private long dateUpdate;
    private boolean isValid;
    private boolean isEnabled;
    private String institution;
    private String shortName;
    private String clientAddress5;
    private Integer clientRoleQualifier; // CLIENTROLEQUALIFIER in DB

    public Client()  {
       clientId=-1;
       isValid=true;
       clientAddress5=NOT_SET;
       shortName=NOT_SET;
       isEnabled=false;
    }

    /**
     * super() here is Object's constructor, not this(), so none of the no-arg defaults apply. The
     * boxing warning is suppressed for the int-to-Integer assignment of the role qualifier.
     */
    @SuppressWarnings("boxing")
    public Client(ResultSet rs) throws SQLException{
        super();
        clientId = rs.getInt("CLIENTID");
        dateUpdate = rs.getDate("DATEUPDATE").getTime();
        // Only the value 1 means valid; 0, any other number, or SQL NULL (which getInt reads as 0)
        // give false.
        isValid = (rs.getInt("ISVALID") == 1);
        institution = rs.getString("INSTITUTION");
        clientAddress5=rs.getString("CLIENTADDRESS5");
        shortName=rs.getString("SHORTNAME");
        // JDBC getInt yields 0 for SQL NULL, so after this constructor the qualifier is never null
        // and the getter's default fallback does not apply.
        clientRoleQualifier=rs.getInt("CLIENTROLEQUALIFIER");
        // A missing or unreadable ISCLIENTENABLED column is logged and not rethrown, leaving
        // isEnabled at the field default of false.
        try {
           isEnabled=rs.getInt("ISCLIENTENABLED") == 1;
        } catch( SQLException e) {
            logger.error(e.getMessage(), e);
        }
    }
    
    public String getClientAddress5() {
        return clientAddress5;
    }

    public void setClientAddress5(String clientAddress5) {
        this.clientAddress5=clientAddress5;
    }

    public int getClientId() {
        return clientId;
    }

    public void setClientId(int id) {
        this.clientId=id;
    }

    public long getDateUpdate() {
        return dateUpdate;
    }

    public void setDateUpdate(long dateUpdate) {
        this.dateUpdate=dateUpdate;
    }

    public String getInstitution() {
        return institution;
    }

    public void setInstitution(String institution) {
        this.institution=institution;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setValid(boolean isValid) {
        this.isValid=isValid;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String ShortName) {
        this.shortName=ShortName;
    }

    @Override
    public String toString() {
        return institution;
    }

    public boolean isEnabled(){return isEnabled;}
    public void setEnabled(boolean isEnabled){this.isEnabled=isEnabled;}

    public Integer getClientRoleQulifier(){
        // The field is null only after the no-arg constructor or a setter call with null; in that
        // case the numeric value of CustomerType.DEFAULT is returned.
        return clientRoleQualifier==null? CustomerType.DEFAULT.getNumericValue(): clientRoleQualifier;
    }

    public void setClientRoleQulifier(Integer roleQulifier){this.clientRoleQualifier=roleQulifier;}

    @Override
    public boolean equals(Object o) {
        if(o!=null) {
            return clientId==((Client)o).clientId;
        }
        return false;
    }
    @Override
    public int hashCode(){
        return clientId;
    }
}
