/*
 * Adapts a terminal and a line editor to the completion buffer. The bell goes to the terminal,
 * while reading and replacing the current input line goes through the editor. setEditline must be
 * called before getValue or setValue, because the editor starts out unset.
 */
package app.ui;

import com.sshtools.daemon.terminal.BufferOverflowException;
import com.sshtools.daemon.terminal.Editline;
import com.sshtools.daemon.terminal.TerminalIO;

import java.io.IOException;

public final class LineEditorTerminal extends CompletionBuffer
{

    private final TerminalIO terminal;
    
    /**
     * Unlike the terminal, this is not required at construction and can be replaced later.
     */
    private Editline editline;
    
    
    /** Creates a new instance of LineEditorTerminal */
    public LineEditorTerminal(TerminalIO terminal)
    {

        super();
        AppUtils.requireNonNull(terminal);
        this.terminal = terminal;

    }

    
    public final void setEditline(Editline editline)
    {
        
        this.editline = editline;
        
    }


    @Override
    public final void ringBell() throws IOException
    {

        terminal.bell();

    }


    @Override
    public final String getValue()
    {

        return editline.getValue();

    }


    @Override
    public final void setValue(String value) throws BufferOverflowException, IOException
    {

        editline.setValue(value);

    }

}
