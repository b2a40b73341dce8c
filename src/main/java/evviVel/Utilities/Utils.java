package evviVel.Utilities;

import android.content.Context;
import android.content.SharedPreferences;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import evviVel.Preferences.App;

public class Utils {

    /**
     * The DOM of the text, or null (logged) when it does not parse.
     */
    public static Document getXmlDocument(String xml) {
        try {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
        } catch (Exception ex) {
            Logging.logError("Utils.getXmlDocument", ex);
            return null;
        }
    }

    /**
     * Stores each child element of the answer's root under its tag name in the preferences file.
     * An answer that does not parse stores nothing.
     */
    public static void storeXmlElements(String xml, String prefFileName) {
        Document doc = getXmlDocument(xml);
        if (doc != null) {
            SharedPreferences.Editor prefEditor = App.context.getSharedPreferences(prefFileName, Context.MODE_PRIVATE).edit();
            for (Node node = doc.getDocumentElement().getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element) {
                    prefEditor.putString(node.getNodeName(), node.getTextContent());
                }
            }
            prefEditor.commit();
        }
    }
}
