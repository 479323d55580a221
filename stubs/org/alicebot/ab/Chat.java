// Part of a small AIML interpreter written for this app from ChatActivity's calls (no registry
// serves the one it was built with): a chat with a bot.
package org.alicebot.ab;

import android.util.Log;

import org.w3c.dom.Element;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Chat {
    private final Bot bot;

    public Chat(Bot bot) {
        this.bot = bot;
    }

    /** The bot's reply to the input, one answer per sentence joined by a space; "" for no match. */
    public String multisentenceRespond(String input) {
        StringBuilder reply = new StringBuilder();
        for (String sentence : input.split("[.!?]+")) {
            String answer = respond(sentence, 0);
            if (!answer.isEmpty()) {
                reply.append(reply.length() > 0 ? " " : "").append(answer);
            }
        }
        return reply.toString();
    }

    /** The reply to one sentence; depth counts the srai steps that led here. */
    String respond(String sentence, int depth) {
        List<String> originals = new ArrayList<>();
        List<String> words = new ArrayList<>();
        for (String token : sentence.split("\\s+")) {
            String word = token.replaceAll("[^\\p{L}\\p{N}]", "");
            if (!word.isEmpty()) {
                originals.add(word);
                words.add(word.toUpperCase(Locale.ROOT));
            }
        }
        List<String> stars = new ArrayList<>();
        Element template = words.isEmpty() ? null : bot.match(words, originals, stars);
        if (MagicBooleans.trace_mode) {
            Log.i("AIML", words + (template == null ? " matched nothing" : " matched, stars " + stars));
        }
        return template == null ? "" : AIMLProcessor.extension.evaluate(template, stars, this, depth);
    }
}
