package com.syvaren.glprobe.protocols.fix.gui;

import com.syvaren.framework.log.Log;
import com.syvaren.framework.protocols.fix.interfaces.FIXInterface;
import com.syvaren.framework.protocols.fix.treatment.Database;
import com.syvaren.framework.protocols.fix.treatment.FixMess;
import com.syvaren.framework.protocols.fix.treatment.FixSerialiser;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * <p>Title: Detail</p>
 * <p>Description: To display the detail of the selectionned message by the list</p>
 */

public class Detail extends JSplitPane implements FIXInterface
{
    /**
     * Elements of the GUI
     */
    private static JScrollPane jspTree = new JScrollPane();
    /**
     * These scroll panes and the text area are static, so every Detail shares one tree view and
     * one error log.
     */
    private static JScrollPane jspError = new JScrollPane();
    private FixMess fx = null;
    private DefaultMutableTreeNode top;
    public JTree jt;
    public static JTextArea jta = new JTextArea("");

    /**
     * <p>Method: Constructor</p>
     */
    public Detail()
    {
        super(JSplitPane.VERTICAL_SPLIT);
        this.setOneTouchExpandable(true);
        // The split starts with 45 pixels for the tree, but it can be expanded with one touch.
        setDividerLocation(45);
        setDividerSize(10);

        errorManager();

        setTopComponent(jspTree);
        setBottomComponent(jspError);

    }

    /**
     * <p>Method: tree</p>
     * <p>Description: to put the FIXTree created in the main panel</p>
     */
    private void tree()
    {
        // The viewport is filled again on every call, so the tree shown is whatever jt holds at
        // that moment, even null.
        jspTree.getViewport().add(jt);
        jspTree.repaint();
    }


    /**
     * <p>Method: errorManager()</p>
     * <p>Description: To init the window error</p>
     */
    private void errorManager()
    {
        jta.setEditable(false);
        jspError.getViewport().add(jta);
    }


    /**
     * <p>Method: setDetail</p>
     * <p>Description: Modify the message displayed</p>
     * @param fm FixMess
     */
    public void setDetail(FixMess fm)
    {
        try
        {
            // Modification du TreeNode (a conserver return si exception erreur de type)
            jt = null;
            fx = null;
            fx = fm;
            top = null;

            // Text is appended, not replaced, so messages pile up in the error area until
            // resetError() clears it.
            jta.append("MSG :" + fx.getMessage() + "\n");
            if(fx.verifIntegrity())
            {
                FixSerialiser fs = null;
                fs = fx.verifBackBone();
                Document doc = null;
                doc = fs.getDocument();
                Element root = null;
                // The last child of the document is taken as the root, so any node placed before
                // it, such as a comment, is skipped.
                root = (Element)doc.getLastChild();

                // Building the tree also appends field errors to jta, through treeNodeLabel.
                jt = new JTree(makeRootNode(root));
                // on a des erreur on balance a l'affichage.
                if(fs.getError())
                {
                    // The error list is printed only when the serialiser reports an error.
                    for(int i=0;i<fx.getErrorVector().size();i++)
                        jta.append(fx.getErrorVector().get(i) + "\n");

                }
            }
//          on a un probleme majeur de back bone
            else
            {
                // A message that fails the integrity check still shows a one-node tree, so the
                // view never stays empty.
                top = new DefaultMutableTreeNode("MSG CAN'T BE DECODED");
                jt = new JTree(top);
//              affichage des erreurs sur le back bone
                if(fx.getErrorVector() != null && fx.getErrorVector().size() > 0)
                    for(int i=0;i<fx.getErrorVector().size();i++)
                        jta.append(fx.getErrorVector().get(i) + "\n");

            }
            //on ouvre tout l'arbre
            jt.setExpandsSelectedPaths(true);
            // getRowCount grows as rows are expanded, so this loop also opens the children it
            // reveals and the whole tree ends up open.
            for (int row = 0; row < jt.getRowCount(); row++)
                jt.expandRow(row);
            tree();
        }
        catch(Exception e)
        {
            // Any failure is logged and the view keeps what it had before; jt may already be null
            // at that point.
            Log.setExceptionInfo(e);
        }
    }

    /**
     * <p>Method: resetError</p>
     * <p>Description: clear the error text component</p>
     */
    public void resetError()
    {
        jta.removeAll();
        jta.setText("");
    }

    /**
     * <p>Method: removeDetail()</p>
     * <p>Description: To remove the detail contained in the message</p>
     */
    public void removeDetail()
    {
        if(jt !=null){
            jt.removeAll();
            jt = null;
            // fx is set whenever jt is, so fx should not be null here.
            fx.destructObject();
            fx = null;
            tree();
        }
    }


    /**
     * <p>Method: makeRootNode</p>
     * <p>Description: transform the XML into the JTree</p>
     * @param root Element
     * @return DefaultMutableTreeNode
     */
    private static DefaultMutableTreeNode makeRootNode(Element root)
    {
        DefaultMutableTreeNode rootTreeNode;
        try
        {
            // On any exception during building, a single error node is shown instead of a partial
            // tree.
            rootTreeNode = buildTree(root);
        }
        catch(Exception e)
        {
            Log.setExceptionInfo(e);
            rootTreeNode = new DefaultMutableTreeNode("Problems Occured while building the tree");
        }
        return rootTreeNode;
    }


    /**
     * <p>Method: buildTree</p>
     * <p>Description: Transform the xml into the JTree
     * with a recursive function</p>
     * @param rootElement Element
     * @return DefaultMutableTreeNode
     */
    private static DefaultMutableTreeNode buildTree(Element rootElement)
    {
        DefaultMutableTreeNode rootTreeNode =
        new DefaultMutableTreeNode(treeNodeLabel(rootElement));
        addChildren(rootTreeNode, rootElement);
        return rootTreeNode;
    }


    /**
     * <p>Method: addChildren</p>
     * <p>Description: Contains the recursive function which will build the JTree</p>
     * @param parentTreeNode DefaultMutableTreeNode
     * @param parentXMLElement Node
     */
    private static void addChildren(DefaultMutableTreeNode parentTreeNode, Node parentXMLElement)
    {
        // Every child node is copied, including text and whitespace nodes; these have no
        // attributes and show their DOM name.
        NodeList childElements = parentXMLElement.getChildNodes();
        for (int i = 0; i < childElements.getLength(); i++)
        {
            Node childElement = childElements.item(i);
            DefaultMutableTreeNode childTreeNode =
            new DefaultMutableTreeNode(treeNodeLabel(childElement));
            parentTreeNode.add(childTreeNode);
            addChildren(childTreeNode, childElement);
        }
    }


    /**
     * <p>Method: treeNodeLabel</p>
     * <p>Description: Formatting the value of the label to display</p>
     * @param childElement Node
     * @return String
     */
    private static String treeNodeLabel(Node childElement)
    {
        NamedNodeMap elementAttributes = childElement.getAttributes();
        String treeNodeLabel = childElement.getNodeName();
        if (elementAttributes != null && elementAttributes.getLength() > 0)
        {
            // A node named msgtype, in any case, needs both a msgtype and a name attribute, or
            // getNamedItem returns null and this throws.
            if(treeNodeLabel.toLowerCase().equals("msgtype"))
            {
                treeNodeLabel = treeNodeLabel + " (" +
                elementAttributes.getNamedItem("msgtype").getNodeValue() + ") - " +
                elementAttributes.getNamedItem("name").getNodeValue();
            }

            else
            {
                int numAttributes = elementAttributes.getLength();
                if(numAttributes>0)
                {
                    String name = null;
                    // attribut bit
                    name = elementAttributes.getNamedItem("bit").getNodeValue();

                    // A non-empty bit attribute is used as a key for Database.getFieldName, giving
                    // labels such as "(35) name = value". The value is left blank when the value
                    // attribute is missing.
                    if(!name.equals(""))
                    {
                        if(elementAttributes.getNamedItem("value")!=null)
                            treeNodeLabel = "("+name+")" + " " + Database.getFieldName(name) + " = " +
                            elementAttributes.getNamedItem("value").getNodeValue();
                        else
                            treeNodeLabel = "("+name+")" + " " + Database.getFieldName(name) + " = " ;
                    }

                    // Each error attribute is optional; a missing one makes getNamedItem return
                    // null, and the exception that follows is ignored so the other checks still
                    // run.
                    String error = null;
                    try
                    {
                        // attribut errR
                        error = elementAttributes.getNamedItem("errR").getNodeValue();
                        if(!error.equals(""))
                            jta.append(error + "\n");
                    }
                    catch (Exception e)
                    {
                    }
                    try
                    {
                        // attribut errF
                        error = elementAttributes.getNamedItem("errF").getNodeValue();
                        if(!error.equals(""))
                            jta.append(error + "\n");
                    }
                    catch (Exception e)
                    {
                    }
                    try
                    {
                        // attribut errRa
                        error = elementAttributes.getNamedItem("errRa").getNodeValue();
                        if(!error.equals(""))
                            jta.append(error + "\n");
                    }
                    catch (Exception e)
                    {
                    }
                    try
                    {
                        // attribut errC
                        error = elementAttributes.getNamedItem("errC").getNodeValue();
                        if(!error.equals(""))
                            jta.append(error + "\n");
                    }
                    catch (Exception e)
                    {
                    }
                    try
                    {
                        // attribut errN
                        error = elementAttributes.getNamedItem("errN").getNodeValue();
                        if(!error.equals(""))
                            jta.append(error + "\n");
                    }
                    catch (Exception e)
                    {
                    }
                }
            }
        }
        return treeNodeLabel;
    }
}
