/*
 * Stores the buy and sell colours held by UserSettings as a small XML document, with BuyColour and
 * SellColour children under a Settings root. applySetting parses incoming XML into the document
 * field and pushes any colours it finds into UserSettings. getWorkSpaces writes the current
 * UserSettings colours back into that same document, adding any missing element, and returns it
 * serialised as a single workspace. Because both methods share the one document field, elements
 * read in by applySetting are updated in place on the next save.
 */
package com.obvevex.ostp.frontend.viewers.Settings;

import com.obvevex.ostp.client.common.UserSettings;
import com.obvevex.ostp.clientserver.staticdata.WorkSpace;

import java.awt.Color;
import java.io.IOException;
import java.io.StringReader;

import org.dom4j.Document;
import org.dom4j.DocumentFactory;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.dom.DOMDocument;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;

public final class ColourSettingsViewer extends AbstractWorkSpaceStore
{
    /**
     * Obtained once from UserSettings.getInstance(); the colours live there, and the XML only
     * mirrors them.
     */
    private final UserSettings userSettings;

    /**
     * Starts as an empty Settings root so getWorkSpaces can run before any setting is applied;
     * each applySetting call replaces it.
     */
    private Document document;

    public ColourSettingsViewer(final String name)
    {
        super(name);
        document = DocumentFactory.getInstance()
                .createDocument(DocumentHelper.createElement("Settings"));
        userSettings = UserSettings.getInstance();
    }

    @Override
    protected final void applySetting(final String option, final String value)
    {
        try
        {
            // The option string carries the whole XML text. If parsing fails, the result has no
            // root element, so the lookup below throws and the error is logged.
            document = extractSuffix(option);
            Element buyColourElement;
            if ((buyColourElement = document.getRootElement()
                    .element("BuyColour")) != null)
            {
                // Values are saved as the decimal form of getRGB, which Color.decode accepts. For
                // example, opaque red is saved as -65536; Integer.decode reads that back and new
                // Color(int) keeps the low 24 bits, giving 255,0,0.
                final Color buyColour = Color.decode(buyColourElement.getText());
                userSettings.setKOEBuyColour(buyColour);
            }

            Element sellColourElement;
            if ((sellColourElement = document.getRootElement()
                    .element("SellColour")) != null)
            {
                final Color sellColour = Color.decode(sellColourElement.getText());
                userSettings.setKOESellColour(sellColour);
            }
        }
        catch (final Exception e)
        {
            logger.error(e.getMessage(), e);
        }
    }

    @Override
    public final WorkSpace[] getWorkSpaces()
    {
        // Any exception in this block makes the method return null instead of a workspace array.
        try
        {
            Element buyColourElement;
            if ((buyColourElement = document.getRootElement()
                    .element("BuyColour")) != null)
            {

                // Updating an existing element rather than appending one keeps a single BuyColour
                // child after repeated saves.
                buyColourElement.setText(String.valueOf(userSettings.getKOEBuyColour()
                        .getRGB()));
            }
            else
            {
                appendElement("BuyColour", String.valueOf(userSettings.getKOEBuyColour()
                        .getRGB()));
            }

            Element sellColourElement;
            if ((sellColourElement = document.getRootElement()
                    .element("SellColour")) != null)
            {
                sellColourElement.setText(String.valueOf(userSettings.getKOESellColour()
                        .getRGB()));
            }
            else
            {
                appendElement("SellColour", String.valueOf(userSettings.getKOESellColour()
                        .getRGB()));
            }
            return new WorkSpace[] { createWorkSpace("GATOR_PREFS_", toXml(document)) };
        }
        catch (final Exception e)
        {
            return null;
        }
    }

    private void appendElement(final String name, final String value)
    {
        final Element element = DocumentHelper.createElement(name);
        element.setText(value);
        document.getRootElement()
                .add(element);
    }

    /**
     * Parses the string with SAX. On any failure it logs the error and returns an empty
     * DOMDocument rather than throwing.
     */
    public static Document extractSuffix(final String str)
    {
        try
        {
            final SAXReader reader = new SAXReader();
            // settings XML needs no DOCTYPE; refusing it keeps external entities out
            reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            final StringReader sr = new StringReader(str);
            return reader.read(sr);
        }
        catch (final Exception e)
        {
            logger.error(e.getMessage(), e);
            return new DOMDocument();
        }
    }

    public static String toXml(final Document doc) throws IOException
    {
        final XMLWriter writer = new XMLWriter();
        writer.write(doc);
        return doc.asXML();
    }
}
