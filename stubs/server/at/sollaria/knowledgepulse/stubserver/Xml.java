// Stand-in for the learning platform's server (not the real product): writes the XML that the app's
// older web-service layer parses (parsing/KpXmlParser), from the same JSON the newer layer gets.
package at.sollaria.knowledgepulse.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

final class Xml {
    private Xml() {
    }

    static String esc(String text) {
        if (text == null) return "";
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String attr(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : " " + key + "=\"" + esc(e.getAsString()) + "\"";
    }

    private static String element(String name, JsonElement value) {
        return value == null || value.isJsonNull() ? "" : "<" + name + ">" + esc(value.getAsString()) + "</" + name + ">";
    }

    static String courses(List<JsonObject> courses) {
        StringBuilder xml = new StringBuilder("<courses>");
        for (JsonObject c : courses) {
            xml.append("<course").append(attr(c, "id")).append(attr(c, "title")).append(attr(c, "language"))
                    .append(attr(c, "cardCount")).append(attr(c, "lessonCount")).append(attr(c, "completed"))
                    .append(attr(c, "feedbackEnabled")).append(attr(c, "indexEnabled")).append(attr(c, "searchEnabled"))
                    .append(attr(c, "createCardEnabled")).append(attr(c, "currentlyRepeated"))
                    .append(attr(c, "skipCardEnabled")).append(attr(c, "repeatable"));
            if (c.has("subscriptionDate")) {
                String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(c.get("subscriptionDate").getAsLong() * 1000));
                xml.append(" subscriptionDate=\"").append(date).append('"');
            }
            xml.append('>');
            for (JsonElement m : c.getAsJsonArray("multimedia")) xml.append(multimedia(m.getAsJsonObject()));
            xml.append(element("description", c.get("description"))).append(element("introduction", c.get("introduction")))
                    .append(element("matchable", c.get("matchable"))).append(element("learnable", c.get("learnable")))
                    .append(element("categoryId", c.get("categoryId"))).append(element("subscribedUsers", c.get("subscribedUsers")))
                    .append("<lessons>");
            for (JsonElement le : c.getAsJsonArray("lessons")) {
                JsonObject l = le.getAsJsonObject();
                xml.append("<lesson").append(attr(l, "id")).append(attr(l, "title")).append(attr(l, "priority"))
                        .append(attr(l, "strategy")).append(attr(l, "threshold")).append(attr(l, "timeLimit"))
                        .append(attr(l, "numberOfCards")).append(attr(l, "numberOfRepeats")).append('>');
                for (JsonElement m : l.getAsJsonArray("multimedia")) xml.append(multimedia(m.getAsJsonObject()));
                xml.append(element("description", l.get("description"))).append(element("introduction", l.get("introduction")))
                        .append("<progress>");
                for (Map.Entry<String, JsonElement> p : l.getAsJsonObject("progress").entrySet()) {
                    // the JSON names Gson maps onto the Kotlin "is..." fields; the XML names drop the "is"
                    String name = p.getKey().startsWith("isOffer") ? "o" + p.getKey().substring(3) : p.getKey();
                    xml.append(element(name, p.getValue()));
                }
                xml.append("</progress></lesson>");
            }
            xml.append("</lessons></course>");
        }
        return xml.append("</courses>").toString();
    }

    static String multimedia(JsonObject m) {
        StringBuilder xml = new StringBuilder("<multimedia>");
        xml.append(element("id", m.get("id"))).append(element("basename", m.get("basename")))
                .append(element("extension", m.get("extension"))).append(element("mediaType", m.get("mediaType")))
                .append(element("organizationId", m.get("organizationId")));
        for (JsonElement le : m.getAsJsonArray("linkedBy")) {
            JsonObject l = le.getAsJsonObject();
            xml.append("<linkedBy>").append(element("contentId", l.get("contentId")))
                    .append(element("learningContentType", l.get("learningContentType")))
                    .append(element("multimediaLocation", l.get("multimediaLocation"))).append("</linkedBy>");
        }
        return xml.append("</multimedia>").toString();
    }

    static String card(JsonObject card, String elementName) {
        StringBuilder xml = new StringBuilder("<").append(elementName).append(attr(card, "id")).append(attr(card, "title"))
                .append(attr(card, "type")).append(attr(card, "priority")).append('>');
        for (JsonElement m : card.getAsJsonArray("multimedia")) xml.append(multimedia(m.getAsJsonObject()));
        xml.append(element("question", card.get("question"))).append(element("questionContext", card.get("questionContext")))
                .append(element("answerContext", card.get("answerContext"))).append("<answers>");
        for (JsonElement ae : card.getAsJsonArray("answers")) {
            JsonObject a = ae.getAsJsonObject();
            xml.append("<answer correct=\"").append(a.get("isTrue").getAsBoolean()).append("\" id=\"").append(a.get("id").getAsLong())
                    .append("\">").append(esc(a.get("text").getAsString())).append("</answer>");
        }
        return xml.append("</answers>").append(element("learningStatus", card.get("learningStatus")))
                .append("</").append(elementName).append('>').toString();
    }
}
