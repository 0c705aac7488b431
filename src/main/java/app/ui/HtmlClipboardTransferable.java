/*
 * Puts one HTML string on the clipboard in three text/html flavors: the String itself, a Reader
 * over it, or a UTF-16 byte stream. The flavor list is built once in a static block and shared by
 * every instance, and losing clipboard ownership needs no cleanup.
 */
package app.ui;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.InputStream;
import java.io.Reader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class used to transfer HTML
 */
public class HtmlClipboardTransferable implements ClipboardOwner, Transferable
{
    private static final Logger log = LoggerFactory.getLogger(HtmlClipboardTransferable.class);
    /**
     * Flavors on offer; isDataFlavorSupported checks membership here, and flavorArray is the same
     * list as an array.
     */
    private static List supportedFlavors = new ArrayList();
    private static DataFlavor[] flavorArray;
    private final String html;

    /**
     * If a flavor class cannot be loaded the error is only logged, leaving the list partly filled
     * and flavorArray null.
     */
    static
    {
        try
        {
            supportedFlavors.add(new DataFlavor("text/html;class=java.lang.String"));
            supportedFlavors.add(new DataFlavor("text/html;class=java.io.Reader"));
            supportedFlavors.add(new DataFlavor("text/html;charset=unicode;class=java.io.InputStream"));
            flavorArray = (DataFlavor[])supportedFlavors.toArray(new DataFlavor[supportedFlavors.size()]);
        }
        catch( ClassNotFoundException cnfe )
        {
            log.error(cnfe.getMessage(), cnfe);
        }
    }//end static

    public HtmlClipboardTransferable(String html)
    {
        this.html = html;
    }

    @Override
    public DataFlavor[] getTransferDataFlavors()
    {
        return flavorArray;
    }

    @Override
    public boolean isDataFlavorSupported(DataFlavor flavor)
    {
        return supportedFlavors.contains(flavor);
    }

    /**
     * Dispatch goes by the flavor's representation class alone, so any flavor whose class is
     * String, Reader or InputStream is served whatever its MIME type; the stream form uses Java's
     * UTF-16 encoding, which writes a byte-order mark first.
     */
    @Override
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException
    {
        if (String.class.equals(flavor.getRepresentationClass()))
            return html;
        else
            if (Reader.class.equals(flavor.getRepresentationClass()))
                return new StringReader(html);
            else
                if (InputStream.class.equals(flavor.getRepresentationClass()))
                    return new ByteArrayInputStream(html.getBytes(StandardCharsets.UTF_16));
        // Reached only when the representation class matches none of the three.
        throw new UnsupportedFlavorException(flavor);
    }

    @Override
    public void lostOwnership(Clipboard clipboard, Transferable contents)
    {
    }
}//end public class HtmlClipboardTransferable implements ClipboardOwner, Transferable
