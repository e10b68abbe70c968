package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import standin.StandInServer.Request;
import standin.StandInServer.Response;

/**
 * Stand-in for the search service (Algolia's REST query endpoint, POST /1/indexes/{index}/query):
 * searches the posts the marketplace stand-in stores (indices prod_browse*) or its users
 * (prod_users) by text, filters ("attr:value AND ..."), facet filters, with facet counts and pages.
 */
final class MarketplaceSearch {
    private static final int HITS_PER_PAGE = 20;

    private MarketplaceSearch() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
        server.route("POST", "/1/indexes/{index}/query", r -> search(api, r));
    }

    private static Response search(MarketplaceApi api, Request r) {
        String index = r.pathVars.get("index");
        JsonObject p = r.json();
        List<JsonObject> docs = index.startsWith("prod_users") ? api.userDocs() : new ArrayList<>(api.posts);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject doc : docs) {
            if (matchesText(doc, MarketplaceApi.str(p, "query")) && matchesFilters(doc, MarketplaceApi.str(p, "filters"))
                    && matchesFacetFilters(doc, p.get("facetFilters"))) {
                hits.add(doc);
            }
        }
        JsonObject facets = new JsonObject();
        if (p.has("facets")) {
            for (JsonElement attr : p.getAsJsonArray("facets")) {
                JsonObject counts = new JsonObject();
                for (JsonObject doc : hits) {
                    for (String v : values(doc, attr.getAsString())) {
                        counts.addProperty(v, (counts.has(v) ? counts.get(v).getAsInt() : 0) + 1);
                    }
                }
                facets.add(attr.getAsString(), counts);
            }
        }
        int page = p.has("page") ? p.get("page").getAsInt() : 0;
        JsonArray pageHits = new JsonArray();
        for (int i = page * HITS_PER_PAGE; i < Math.min(hits.size(), (page + 1) * HITS_PER_PAGE); i++) pageHits.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.add("hits", pageHits);
        out.addProperty("nbHits", hits.size());
        out.addProperty("page", page);
        out.addProperty("nbPages", (hits.size() + HITS_PER_PAGE - 1) / HITS_PER_PAGE);
        out.addProperty("hitsPerPage", HITS_PER_PAGE);
        out.add("facets", facets);
        out.addProperty("query", MarketplaceApi.str(p, "query"));
        return Response.json(out);
    }

    /** Every word of the query occurs in some text value of the document. */
    private static boolean matchesText(JsonObject doc, String query) {
        String text = doc.toString().toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    /** "a:1 AND b:x": every condition holds (parentheses and quotes are ignored). */
    private static boolean matchesFilters(JsonObject doc, String filters) {
        for (String condition : filters.replaceAll("[()\"]", "").split("(?i)\\s+AND\\s+")) {
            int colon = condition.indexOf(':');
            if (condition.isBlank() || colon < 0) continue;
            if (!values(doc, condition.substring(0, colon).trim()).contains(condition.substring(colon + 1).trim())) return false;
        }
        return true;
    }

    /** ["a:x", ["b:y", "b:z"]]: every element holds; an inner array holds when one of its filters does. */
    private static boolean matchesFacetFilters(JsonObject doc, JsonElement facetFilters) {
        if (facetFilters == null || !facetFilters.isJsonArray()) return true;
        for (JsonElement f : facetFilters.getAsJsonArray()) {
            boolean any = false;
            for (JsonElement option : f.isJsonArray() ? f.getAsJsonArray() : single(f)) {
                String s = option.getAsString();
                int colon = s.indexOf(':');
                any |= colon > 0 && values(doc, s.substring(0, colon)).contains(s.substring(colon + 1));
            }
            if (!any) return false;
        }
        return true;
    }

    private static JsonArray single(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    /** The values at a dotted attribute path (an array gives each of its items). */
    private static List<String> values(JsonObject doc, String path) {
        JsonElement e = doc;
        for (String part : path.split("\\.")) {
            if (e == null || !e.isJsonObject()) return new ArrayList<>();
            e = e.getAsJsonObject().get(part);
        }
        List<String> out = new ArrayList<>();
        if (e == null || e.isJsonNull()) return out;
        for (JsonElement v : e.isJsonArray() ? e.getAsJsonArray() : single(e)) {
            if (v.isJsonPrimitive()) out.add(v.getAsString());
        }
        return out;
    }
}
