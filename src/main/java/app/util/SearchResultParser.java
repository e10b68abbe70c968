package app.util;

import com.algolia.search.saas.Query;
import com.google.gson.Gson;
import com.ta.caltario.bean.AlgoliaUsers;
import com.ta.caltario.bean.BrowsePostBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Builds search queries and reads search answers: page info, hits, users and the category tree
 * of the hierarchicalCategories facets. A category value is "Name.iconId" per level, the levels
 * joined by " > " (e.g. "Furniture.7 > Sofas.71"); "All Categories.0" stands for every category.
 */
public class SearchResultParser {
    private static final Gson GSON = new Gson();

    public static Query buildQuery(String text) {
        return new Query(text);
    }

    /** {number of pages, page returned} */
    public static int[] getPageInfo(JSONObject content) throws JSONException {
        // Algolia numbers pages from 0, so the last page is nbPages - 1.
        return new int[]{content.getInt("nbPages"), content.getInt("page")};
    }

    public static int getNbHits(JSONObject content) throws JSONException {
        return content.getInt("nbHits");
    }

    public static ArrayList<BrowsePostBean> parseHits(JSONObject content) throws JSONException {
        return hits(content, BrowsePostBean.class);
    }

    public static ArrayList<AlgoliaUsers> parseUsers(JSONObject content) throws JSONException {
        return hits(content, AlgoliaUsers.class);
    }

    private static <T> ArrayList<T> hits(JSONObject content, Class<T> type) throws JSONException {
        ArrayList<T> items = new ArrayList<>();
        JSONArray hits = content.getJSONArray("hits");
        for (int i = 0; i < hits.length(); i++) {
            // Each hit goes through its JSON text so Gson can map it onto the bean.
            items.add(GSON.fromJson(hits.getJSONObject(i).toString(), type));
        }
        return items;
    }

    /**
     * The level's {icon id, name} of a category value, or null when the value has no such level.
     * A level without ".id" gives an empty icon id.
     */
    public static String[] splitCategoryPath(String path, int level) {
        String[] levels = path.split(">");
        // An out-of-range level gives null. Level 0 always exists, because split returns at least
        // one element.
        if (level < 0 || level >= levels.length) {
            return null;
        }
        String part = levels[level].trim();
        // lastIndexOf keeps dots inside the name: "St. Louis.5" gives name "St. Louis" and id "5".
        int dot = part.lastIndexOf('.');
        return dot < 0 ? new String[]{"", part} : new String[]{part.substring(dot + 1), part.substring(0, dot)};
    }

    /**
     * The category tree of the answer's facets (levels 0 to 2), headed by "All Categories" with
     * the count of all items. Each value hangs under the value of the level above it.
     */
    public static ArrayList<Category> parseFacets(JSONObject content) throws JSONException {
        // A response without "facets" throws JSONException.
        JSONObject facets = content.getJSONObject("facets");
        ArrayList<Category> main = new ArrayList<>();
        // Parses to name "All Categories" with icon id "0"; its count is the sum of the level-0
        // counts.
        Category all = category("All Categories.0", 0);
        main.add(all);
        ArrayList<Category> upper = main;
        for (int level = 0; level < 3; level++) {
            JSONObject values = facets.optJSONObject("hierarchicalCategories.lvl" + level);
            if (values == null) {
                // A missing level also ends the deeper ones, since they would have no parents.
                break;
            }
            ArrayList<Category> current = new ArrayList<>();
            for (Iterator<String> it = values.keys(); it.hasNext(); ) {
                String value = it.next();
                Category node = category(value, values.getInt(value));
                current.add(node);
                if (level == 0) {
                    main.add(node);
                    all.setCount(all.getCount() + node.getCount());
                    continue;
                }
                // "Furniture.7 > Sofas.71" gives parent "Furniture.7". A value without '>' gives
                // "" and matches no parent.
                String parentPath = value.substring(0, Math.max(value.lastIndexOf('>'), 0)).trim();
                // Parents are matched by exact path. A value with no matching parent stays out of
                // the tree, but it can still parent the next level.
                for (Category parent : upper) {
                    if (parentPath.equals(parent.getPath())) {
                        if (parent.getChildren() == null) {
                            parent.setChildren(new ArrayList<>());
                        }
                        parent.getChildren().add(node);
                        break;
                    }
                }
            }
            // This level's nodes become the parents of the next level.
            upper = current;
        }
        return main;
    }

    /** The node of a facet value, named by its last level. */
    private static Category category(String path, int count) {
        // The last " > " segment names the node: "Furniture.7 > Sofas.71" gives "Sofas" with icon
        // "71".
        String[] idName = splitCategoryPath(path, path.split(">").length - 1);
        Category category = new Category();
        category.setPath(path);
        category.setSubId(idName[0]);
        category.setMainId(idName[1]);
        category.setCount(count);
        return category;
    }
}
