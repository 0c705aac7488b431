package com.obvevex.ostp.clientserver.client;

import com.obvevex.ostp.clientserver.account.ClientAcc;

import java.io.Serializable;

/**
 * This class is used to hold a Client with its associated accounts.
 * @see com.obvevex.ostp.clientserver.client.Client
 * @see com.obvevex.ostp.clientserver.account.ClientAcc
 */

public class ClientWithAccounts implements Serializable{

    private static final long serialVersionUID=8845751402322845103L;
    private Client client;
    private ClientAcc[] accounts;

    public ClientWithAccounts() {
    }

    public ClientWithAccounts(Client client, ClientAcc[] accounts) {
        super();
        this.client = client;
        this.accounts = accounts;
    }

    public Client getClient() {
        return client;
    }

    /**
     * Throws NullPointerException when built with the no-argument constructor, because client
     * stays null.
     */
    public int getClientId() {
        return client.getClientId();
    }

    public ClientAcc[] getAccounts() {
        return accounts;
    }

    /**
     * Two instances are equal when they hold clients with the same id.
     */
    @Override
  public boolean equals(Object o) {
      if(((ClientWithAccounts)o).getClient().getClientId()==getClient().getClientId()) return true;
       return false;
    }

   @Override
   public int hashCode(){
       return client.getClientId();
   }
}
