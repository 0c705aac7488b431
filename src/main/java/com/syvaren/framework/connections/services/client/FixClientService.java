package com.syvaren.framework.connections.services.client;

import com.syvaren.framework.connections.interfaces.ClientConnectionStatus;
import com.syvaren.framework.connections.interfaces.LevelErrorStatus;
import com.syvaren.framework.connections.interfaces.Service;
import com.syvaren.framework.log.Log;
import com.syvaren.framework.log.exceptions.BadParametersException;
import com.syvaren.framework.protocols.fix.treatment.TreatMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Client service which allows to connect to a remote FIX Server
 */
public class FixClientService implements Service,LevelErrorStatus
{
    //Stream used to receive information from the remote Server
    private InputStream clientFluxIn;
    //Stream used to send information to the remote server
    private OutputStream clientFluxOut;
    //Status of the connection
    private ClientConnectionStatus sts;
    //Boolean used to handle the authorisation to send a message to the server
    private boolean canSendMess = false;
    //Buffer used to read the incoming bytes
    byte[] buffer = new byte[65535];
    //Define if the Client acts as a Sniffer
    private boolean isSniffer = false;
    //Boolean to stop the Client if needed
    private boolean stop;
    //Received data waiting to be treated
    String bufferToTreat = "";
    //Reference to the object used to treat incoming messages
    private TreatMessage tm;


    public FixClientService(ClientConnectionStatus cs, TreatMessage tm)
    {
        if(cs==null) new BadParametersException("parameter ConnectionStatus is null");
        sts=cs;
        this.isSniffer = false;
        this.tm = tm;
        // tm must be non-null; it is given this service so it can send replies through
        // sendMessage.
        this.tm.setService(this);
    }

    /**
     * redefinition of the method serve, defined in the interface "Service"
     * in sniffer mode, the method waits until it is stopped; otherwise it reads
     * the incoming data and passes it to the TreatMessage object
     * @param in InputStream = flux from the remote Server
     * @param out OutputStream = flux to the remote Server
     */
    public void serve(InputStream in, OutputStream out)
    {
        clientFluxIn = in;
        clientFluxOut = out;
        // Sending is only allowed once the streams are set; before serve runs, sendMessage refuses
        // and reports WARNING.
        canSendMess = true;
        if(this.isSniffer)
        {
            this.stop = false;
            while(!stop)
            {
                try {
                    // available() never returns -1 for a stream that is still open, so this loop
                    // polls every 2 seconds until snifferCreated(true) sets stop, the stream
                    // throws, or the thread is interrupted.
                    if(clientFluxIn.available()!=-1)Thread.sleep(2000);
                    else break;
                }
                catch (IOException e) {
                    Log.setExceptionInfo(e);
                    break;
                }catch (InterruptedException e) {
                    Log.setExceptionInfo(e);
                    break;
                }

            }
            sts.setClientPhysicalStatus(false,"Connection interrupted by the Server",FATAL);
            canSendMess= false;
            try {
                clientFluxOut.close();
                clientFluxIn.close();
            } catch (IOException e) {
                Log.setExceptionInfo(e);
            }
            return;
        }
        else
        {
            try {
                int chars_read = 0;
                // The real end of stream is signalled by read returning -1, which breaks the loop
                // below.
                while(clientFluxIn.available()!=-1)
                {

                    chars_read = 0;
                    // buffer and bufferToTreat belong to this instance, so each service reads
                    // into its own storage.
                    chars_read = clientFluxIn.read(buffer, 0, buffer.length);
                    if(chars_read>0){
                        // Bytes are decoded with the platform default charset.
                        bufferToTreat+=new String(buffer,0,chars_read);
                        // The FIX field separator SOH (char 1) is shown as '|' before the text is
                        // cut into messages; sendMessage does the reverse.
                        bufferToTreat=bufferToTreat.replace((char)1,'|');
                        tm.cutMessage(bufferToTreat,SERVER);
                        // The buffer is emptied after each read, so a message split over two reads
                        // reaches cutMessage in two pieces.
                        bufferToTreat ="";
                    }else
                    {
                        if(chars_read==-1)
                        {
                            break;
                        }
                    }
                    try {
                        // A 100 ms pause between reads lets more data gather before each read.
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                sts.setClientPhysicalStatus(false,"Connection interrupted by the Server",FATAL);
                canSendMess= false;
                clientFluxOut.close();
                clientFluxIn.close();
                return;
            } catch (IOException ioe) {
                Log.setWarning("Client Socket is closed");
                canSendMess= false;
                try {
                    clientFluxOut.close();
                    clientFluxIn.close();
                } catch (IOException e) {
                    Log.setExceptionInfo(e);
                }
                return;
            }
        }

    }

    /**
     * send a message to the other side of the socket
     * @param s Message to send
     * @return true if the service was allowed to send the message
     */
    public boolean sendMessage(String s)
    {
        if(canSendMess)
        {
            try {
                // Turns '|' back into SOH, so a literal '|' in a field value cannot be sent.
                s=s.replace('|',(char) 1);
                clientFluxOut.write(s.getBytes());
                clientFluxOut.flush();
                return true;
            } catch (IOException e) {
                canSendMess= false;
                Log.setExceptionInfo(e);
                sts.setClientPhysicalStatus(false,"Unable to send the Message because the connexion has been interrupted.",WARNING);
                // Returns true even though the write failed; only a refusal before trying returns
                // false.
                return true;
            }
        }
        else
        {
            sts.setClientPhysicalStatus(false,"Unable to send the Message because the connexion has been interrupted.",WARNING);
            return false;
        }

    }

    /**
     * gets the incoming flux
     * @return InputStream
     */
    public InputStream getFluxIn(){
        return clientFluxIn;
    }

    /**
     * gets the outgoing flux
     * @return OutputStream
     */
    public OutputStream getFluxOut(){
        return clientFluxOut;
    }

    /**
     * gets the send message status
     * @return boolean = true if the service is allowed to send a message
     */
    public boolean getCanSendMsg(){
        return this.canSendMess;
    }

    /**
     * define the current service as a sniffer
     * @param b boolan = need to be true if the current flux is a Sniffer
     */
    public void setIssniffer(boolean b){
        this.isSniffer = b;
    }

    /**
     * notifies that a sniffer has been created
     * @param b boolean to stop the sniffer
     */
    public void snifferCreated(boolean b){
        this.stop = b;
    }
}
