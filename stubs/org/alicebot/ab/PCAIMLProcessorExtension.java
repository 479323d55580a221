// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): evaluates a template with its <star/>, <srai> and
// <random><li> elements.
package org.alicebot.ab;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PCAIMLProcessorExtension {
    /** How many srai steps one reply may take, so that rules which lead to each other end. */
    private static final int MAX_DEPTH = 16;
    private final Random random = new Random();

    /** The text of the template, white space folded. */
    String evaluate(Element template, List<String> stars, Chat chat, int depth) {
        StringBuilder out = new StringBuilder();
        children(template, stars, chat, depth, out);
        return out.toString().replaceAll("\\s+", " ").trim();
    }

    private void children(Node parent, List<String> stars, Chat chat, int depth, StringBuilder out) {
        NodeList nodes = parent.getChildNodes();
        for (int i = 0; i < nodes.getLength(); i++) {
            evaluate(nodes.item(i), stars, chat, depth, out);
        }
    }

    private void evaluate(Node node, List<String> stars, Chat chat, int depth, StringBuilder out) {
        if (node.getNodeType() == Node.TEXT_NODE || node.getNodeType() == Node.CDATA_SECTION_NODE) {
            out.append(node.getNodeValue());
            return;
        }
        if (node.getNodeType() != Node.ELEMENT_NODE) {
            return;
        }
        Element element = (Element) node;
        switch (element.getTagName()) {
            case "star":
                String index = element.getAttribute("index");
                int n = index.isEmpty() ? 1 : Integer.parseInt(index);
                if (n >= 1 && n <= stars.size()) {
                    out.append(stars.get(n - 1));
                }
                break;
            case "srai":
                if (depth < MAX_DEPTH) {
                    out.append(chat.respond(evaluate(element, stars, chat, depth), depth + 1));
                }
                break;
            case "random":
                List<Node> items = new ArrayList<>();
                NodeList lis = element.getElementsByTagName("li");
                for (int i = 0; i < lis.getLength(); i++) {
                    items.add(lis.item(i));
                }
                if (!items.isEmpty()) {
                    children(items.get(random.nextInt(items.size())), stars, chat, depth, out);
                }
                break;
            default:
                children(element, stars, chat, depth, out);
        }
    }
}
