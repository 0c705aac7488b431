/*
 * Holds a price session's name and short status code, changed through the setters, with a readable
 * form from toString.
 */
package com.obvevex.ostp.clientserver.price;

public class SessionState
{
    public SessionState()
    {
    }

    public SessionState(String name, short status)
    {
        this.name = name;
        this.status = status;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final short getStatus()
    {
        return status;
    }

    public final void setStatus(short status)
    {
        this.status = status;
    }

    @Override
    public String toString()
    {
        // 91 is only the starting capacity, and the buffer grows if needed.
        StringBuffer
                sb = new StringBuffer(91);
        sb.append(name);
        sb.append(',');
        // status 1 is logged on, 0 is closed
        sb.append((status) == 1 ? "LOGGED_ON" :
                  (status == 0 ? "CLOSED" : "UNKNOWN"));
        // For example, name "S1" with status 1 gives "S1,LOGGED_ON]".
        sb.append(']');
        return sb.toString();
    }

    private String name;
    private short status;
}
