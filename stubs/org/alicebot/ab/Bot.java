// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): a bot, the categories of every .aiml file in
// <root>/bots/<name>/aiml/, kept as a tree of pattern words.
package org.alicebot.ab;

import android.util.Log;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

public class Bot {
    private static final String TAG = "AIML";
    /** Wildcards, each taking one or more words; an exact word is tried before them. */
    private static final String[] WILDCARDS = {"_", "*"};

    private final Node patterns = new Node();

    public Bot(String name, String root, String action) {
        File[] files = new File(root, "bots/" + name + "/aiml").listFiles((dir, file) -> file.endsWith(".aiml"));
        if (files == null) {
            Log.w(TAG, "No AIML folder for bot " + name + " in " + root);
            return;
        }
        for (File file : files) {
            load(file);
        }
    }

    private void load(File file) {
        try {
            NodeList categories = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
                    .getElementsByTagName("category");
            for (int i = 0; i < categories.getLength(); i++) {
                Element category = (Element) categories.item(i);
                Element pattern = (Element) category.getElementsByTagName("pattern").item(0);
                Element template = (Element) category.getElementsByTagName("template").item(0);
                if (pattern != null && template != null) {
                    Node node = patterns;
                    for (String word : pattern.getTextContent().trim().toUpperCase(Locale.ROOT).split("\\s+")) {
                        node = node.children.computeIfAbsent(word, w -> new Node());
                    }
                    node.template = template;
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Can't read " + file, e);
        }
    }

    /**
     * The template whose pattern matches the upper-cased words, or null. stars receives what each
     * wildcard took, in the original words.
     */
    Element match(List<String> words, List<String> originals, List<String> stars) {
        return match(patterns, words, originals, 0, stars);
    }

    private Element match(Node node, List<String> words, List<String> originals, int i, List<String> stars) {
        if (i == words.size()) {
            return node.template;
        }
        Node next = node.children.get(words.get(i));
        Element template = next == null ? null : match(next, words, originals, i + 1, stars);
        for (int w = 0; template == null && w < WILDCARDS.length; w++) {
            next = node.children.get(WILDCARDS[w]);
            for (int end = i + 1; next != null && template == null && end <= words.size(); end++) {
                stars.add(String.join(" ", originals.subList(i, end)));
                template = match(next, words, originals, end, stars);
                if (template == null) {
                    stars.remove(stars.size() - 1);
                }
            }
        }
        return template;
    }

    private static class Node {
        final Map<String, Node> children = new HashMap<>();
        Element template;
    }
}
