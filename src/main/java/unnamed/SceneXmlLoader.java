/*
 * Parses an XML file with doctype declarations refused and turns each direct child element of the
 * root into a FileNode carrying all its attributes. Each node goes to the target Document and,
 * when a context exists, to its node list; then the count is reported and an update fired. A parse
 * failure is logged, reported with the exception message, and yields -1 with nothing added.
 */
package unnamed;

import java.io.File;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Loads a scene XML file as elements: each element under the root becomes a node of its tag's type, named by its
 * name attribute, with its attributes. The nodes go into the document and the context's model; the outcome goes
 * to the report.
 */
public class SceneXmlLoader {

	private final AppContext3 context;
	private final EventDispatcher reporter;

	public SceneXmlLoader(AppContext3 context, EventDispatcher reporter) {
		this.context = context;
		this.reporter = reporter;
	}

	/** Loads the file; the number of elements loaded, -1 when the file can't be read. */
	public int load(String path, Document target, PropertyMap options) {
		File file = new File(path);
		org.w3c.dom.Document xml;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Any file that has a DOCTYPE fails to parse and ends in the -1 path.
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			xml = factory.newDocumentBuilder().parse(file);
		} catch (Exception e) {
			Log.logger.error(Log.stackTrace(e));
			reporter.add(file.getName(), String.valueOf(e.getMessage()));
			return -1;
		}
		int count = 0;
		NodeList children = xml.getDocumentElement().getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			// Text, comments and other non-element children are skipped and are not counted.
			if (children.item(i).getNodeType() != Node.ELEMENT_NODE) {
				continue;
			}
			Element element = (Element) children.item(i);
			// An unnamed element gets its tag plus its 1-based position among loaded elements,
			// e.g. the third loaded element, tagged point, becomes point3.
			String name = element.hasAttribute("name") ? element.getAttribute("name") : element.getTagName() + (count + 1);
			FileNode node = new FileNode(element.getTagName(), name);
			NamedNodeMap attributes = element.getAttributes();
			for (int j = 0; j < attributes.getLength(); j++) {
				node.setAttribute(attributes.item(j).getNodeName(), attributes.item(j).getNodeValue());
			}
			node.setSession(App.getSession());
			target.add(node);
			if (context != null) {
				context.getNodes().add(node);
			}
			count++;
		}
		reporter.add(file.getName(), String.valueOf(count));
		// The update fires even when no element was loaded.
		UpdateCenter.getInstance().fireUpdate();
		return count;
	}
}
