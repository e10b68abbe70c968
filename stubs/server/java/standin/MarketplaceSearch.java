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
 * Stand-in for the search service (Algolia's REST query endpoint, POST /1/indexes/{index}/query,
 * and its multi-query POST /1/indexes/{*}/queries): searches the posts the marketplace stand-in
 * stores, as rows of the lists with their categories (indices prod_browse*, in the order the
 * index's suffix names: _date newest first, _date_asc, _price_asc, _price_desc, _popularity_desc
 * and _likes by likes) or its users
 * (prod_users) by text, filters ("a:1 AND (b:2 OR NOT c:3)"), facet filters, with facet counts
 * and pages.
 */
final class MarketplaceSearch {
    private static final int HITS_PER_PAGE = 20;

    private MarketplaceSearch() {
    }

    static void register(StandInServer server, MarketplaceApi api) {
        server.route("POST", "/1/indexes/{index}/query", r -> Response.json(search(api, r.pathVars.get("index"), r.json())))
                .route("POST", "/1/indexes/{index}/queries", r -> queries(api, r));
    }

    /** {"requests":[{"indexName", "params": URL-encoded query parameters}]} answered as {"results":[...]}. */
    private static Response queries(MarketplaceApi api, Request r) {
        JsonArray results = new JsonArray();
        for (JsonElement e : r.json().getAsJsonArray("requests")) {
            JsonObject request = e.getAsJsonObject();
            JsonObject p = new JsonObject();
            for (String pair : MarketplaceApi.str(request, "params").split("&")) {
                int eq = pair.indexOf('=');
                if (eq <= 0) continue;
                String value = java.net.URLDecoder.decode(pair.substring(eq + 1), java.nio.charset.StandardCharsets.UTF_8);
                p.add(pair.substring(0, eq), value.startsWith("[") || value.matches("\\d+")
                        ? com.google.gson.JsonParser.parseString(value) : new com.google.gson.JsonPrimitive(value));
            }
            results.add(search(api, MarketplaceApi.str(request, "indexName"), p));
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        return Response.json(out);
    }

    private static JsonObject search(MarketplaceApi api, String index, JsonObject p) {
        List<JsonObject> docs = index.startsWith("prod_users") ? api.userDocs() : sorted(postDocs(api), index);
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
        int perPage = p.has("hitsPerPage") ? p.get("hitsPerPage").getAsInt() : HITS_PER_PAGE;
        JsonArray pageHits = new JsonArray();
        for (int i = page * perPage; i < Math.min(hits.size(), (page + 1) * perPage); i++) pageHits.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.add("hits", pageHits);
        out.addProperty("nbHits", hits.size());
        out.addProperty("page", page);
        out.addProperty("nbPages", (hits.size() + perPage - 1) / perPage);
        out.addProperty("hitsPerPage", perPage);
        out.add("facets", facets);
        out.addProperty("query", MarketplaceApi.str(p, "query"));
        return out;
    }

    /**
     * The posts, newest first, as the posts index holds them: the row the lists show (a post row,
     * tag "1"), with the post's description and its categories ("Name.id" per level, the levels
     * joined by " > ").
     */
    private static List<JsonObject> postDocs(MarketplaceApi api) {
        List<JsonObject> docs = new ArrayList<>();
        for (JsonObject post : api.posts) {
            JsonObject doc = BrowseApi.bean(api, post, "");
            doc.addProperty("tag", "1");
            // The index keeps a post without a cause (the form sends "") as causeid 0.
            if (MarketplaceApi.str(post, "causeid").isEmpty()) doc.addProperty("causeid", "0");
            doc.addProperty("description", MarketplaceApi.str(post, "Description"));
            JsonObject levels = new JsonObject();
            JsonObject category = BrowseApi.category(MarketplaceApi.str(post, "CategoryID"));
            if (category != null) {
                String top = MarketplaceApi.str(category, "categoryname") + "." + MarketplaceApi.str(category, "categoryid");
                levels.addProperty("lvl0", top);
                for (JsonElement sub : category.getAsJsonArray("subcategories")) {
                    String subId = MarketplaceApi.str(sub.getAsJsonObject(), "categoryid");
                    if (subId.equals(MarketplaceApi.str(post, "SubCategoryID"))) {
                        levels.addProperty("lvl1", top + " > " + MarketplaceApi.str(sub.getAsJsonObject(), "categoryname") + "." + subId);
                    }
                }
            }
            doc.add("hierarchicalCategories", levels);
            docs.add(doc);
        }
        docs.sort(java.util.Comparator.comparingLong(d -> -d.get("timeSpan").getAsLong()));
        return docs;
    }

    /** The posts (newest first) in the order the index's suffix names. */
    private static List<JsonObject> sorted(List<JsonObject> posts, String index) {
        if (index.endsWith("_date_asc")) java.util.Collections.reverse(posts);
        else if (index.endsWith("_price_asc")) posts.sort(java.util.Comparator.comparingDouble(d -> number(d, "listingPrice")));
        else if (index.endsWith("_price_desc")) posts.sort(java.util.Comparator.comparingDouble(d -> -number(d, "listingPrice")));
        else if (index.endsWith("_popularity_desc") || index.endsWith("_likes")) posts.sort(java.util.Comparator.comparingDouble(d -> -number(d, "totalLike")));
        return posts;
    }

    private static double number(JsonObject doc, String key) {
        try {
            return Double.parseDouble(MarketplaceApi.str(doc, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Every word of the query occurs in some value of the document (not in its attribute names). */
    private static boolean matchesText(JsonObject doc, String query) {
        String text = valuesText(doc).toLowerCase(Locale.ROOT);
        for (String word : query.toLowerCase(Locale.ROOT).trim().split("\\s+")) {
            if (!word.isEmpty() && !text.contains(word)) return false;
        }
        return true;
    }

    private static String valuesText(JsonElement e) {
        StringBuilder text = new StringBuilder();
        if (e.isJsonPrimitive()) text.append(e.getAsString()).append('\n');
        else if (e.isJsonArray()) for (JsonElement v : e.getAsJsonArray()) text.append(valuesText(v));
        else if (e.isJsonObject()) for (java.util.Map.Entry<String, JsonElement> v : e.getAsJsonObject().entrySet()) text.append(valuesText(v.getValue()));
        return text.toString();
    }

    /** "a:1 AND b:x OR NOT c:y": every AND part holds, a part when one of its OR options does (parentheses and quotes are ignored). */
    private static boolean matchesFilters(JsonObject doc, String filters) {
        for (String part : filters.replaceAll("[()\"]", "").split("(?i)\\s+AND\\s+")) {
            boolean any = part.isBlank();
            for (String option : part.split("(?i)\\s+OR\\s+")) {
                String condition = option.trim().replaceFirst("(?i)^NOT\\s+", "");
                int colon = condition.indexOf(':');
                boolean holds = colon < 0 || values(doc, condition.substring(0, colon).trim()).contains(condition.substring(colon + 1).trim());
                any |= holds != (condition.length() < option.trim().length());
            }
            if (!any) return false;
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
