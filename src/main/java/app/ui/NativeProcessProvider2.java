package app.ui;

import com.sshtools.daemon.platform.NativeProcessProvider;
import com.sshtools.j2ssh.io.DynamicBuffer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Process provider that runs the terminal shell in place of a native process
 */
public class NativeProcessProvider2 extends NativeProcessProvider
{

    private static final Logger log = LoggerFactory.getLogger(NativeProcessProvider2.class);

    /**
     * The shell writes to stdout, and the SSH side reads it; stdin flows the opposite way.
     */
    private final DynamicBuffer stdoutBuffer = new DynamicBuffer();
    private final DynamicBuffer stderrBuffer = new DynamicBuffer();
    private final DynamicBuffer stdinBuffer = new DynamicBuffer();

    private final Object waitLock = new Object();

    private boolean finished;


    
    /**
     * This provides the STD Output Stream from the Process.
     * @return the STDOUT Output.
     */
    @Override
    public InputStream getInputStream()
    {
        
        return stdoutBuffer.getInputStream();
        
    }


    /**
     * This makes the STDIN Input Stream available to user's with the associated process.
     * @return the OutputStream
     */
    @Override
    public OutputStream getOutputStream()
    {
        
        return stdinBuffer.getOutputStream();
        
    }


    /**
     * This returns the STDERR buffered output stream.
     * @return the Error Output Stream
     */
    @Override
    public InputStream getStderrInputStream()
    {
        
        return stderrBuffer.getInputStream();
        
    }


    /**
     * Logs the request; no process is created.
     *
     */
    @Override
    public boolean createProcess(String command, java.util.Map environment)
    {
        
        // Reports success so the daemon goes on to call start(), which runs the in-process shell.
        log.info("called createProcess - command: " + command + ", environment: " + environment);
        return true;
        
    }


    /**
     * This is the Message Shell initiation entry point.
     * @throws IOException is thrown if the shell can not be started.
     */
    @Override
    public void start() throws IOException
    {

        try
        {

            // The shell reads what the client typed from stdin and writes its output to stdout.
            TerminalShell shell = new TerminalShell(this, stdinBuffer.getInputStream(),
                stdoutBuffer.getOutputStream());

            shell.start();

        }
        catch (Exception e)
        {
            log.error(e.getMessage(), e);
            // Any startup failure is rethrown as IOException, the only checked exception start()
            // may throw; the cause is carried only through its message.
            throw new IOException(e.getMessage());
        }
        
    }


    /** This is an accessor to the current default Terminal Handler
     */
    @Override
    public String getDefaultTerminalProvider()
    {
        
        return TerminalShell.class.getSimpleName();
        
    }


    /** Logs the request and always reports pseudo terminal support
     */
    @Override
    public boolean supportsPseudoTerminal(String term)
    {

        log.info("called supportsPseudoTerminal: " + term);
        // Any terminal type is accepted, since the shell does its own line handling.
        return true;

    }


    /** This method passes the user's request to provision a Terminal
     */
    @Override
    public boolean allocatePseudoTerminal(String term, int cols, int rows, int width, int height, String modes)
    {

        log.info("called allocatePseudoTerminal - term: " + term + " cols: " + cols + " rows: " + rows +
            " width: " + width
                + " height: " + height + " modes: " + modes);

        return true;

    }


    /**
     * This method terminates the current shell process.
     */
    @Override
    public void kill()
    {

        stdoutBuffer.close();

        // Failures while closing stdin and stderr are ignored so that closing continues with the
        // remaining buffers.
        try
        {
            stdinBuffer.close();
        }
        catch (Exception e)
        {
        }

        try
        {
            stderrBuffer.close();
        }
        catch (Exception e)
        {
        }

    }


    /** Used by the User to determine if the shell is still running.
     */
    @Override
    public boolean stillActive()
    {

        try
        {
            // "Active" here means unread output is waiting; an idle but live shell reports false.
            return stdoutBuffer.getInputStream().available() > 0;

        }
        catch (IOException e)
        {
            return false;
        }

    }

    @Override
    public int waitForExitCode()
    {
        
        synchronized (waitLock)
        {
        
            try
            {
                
                // Blocks until notifyWaiters is called; on interrupt it logs the error and still
                // returns 0.
                while (!finished)
                {
                    waitLock.wait();
                }
                
            }
            catch (InterruptedException e)
            {
                
                NativeProcessProvider2.log.error(e.getMessage(), e);
                
            }
            
        }

        // The exit code is always 0.
        return 0;

    }

    
    
    public final void notifyWaiters()
    {
     
        synchronized (waitLock)
        {
            
            finished = true;
            waitLock.notifyAll();
            
        }
        
    }
    
}
