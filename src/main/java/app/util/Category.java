package app.util;

import java.util.ArrayList;

/**
 * One node of the category tree built from the search facets: the display name (mainId), the
 * icon id (subId), the facet value that selects it (path), its item count and its sub-categories.
 */
public class Category {
    /**
     * mainId holds the display name and subId the icon id, as parsed from "Name.iconId".
     */
    private String mainId;
    private String subId;
    private String path;
    private int count;
    /**
     * Null until the first child is added, never an empty list; callers must check for null.
     */
    private ArrayList<Category> children;

    public String getMainId() { return mainId; }
    public void setMainId(String mainId) { this.mainId = mainId; }

    public String getSubId() { return subId; }
    public void setSubId(String subId) { this.subId = subId; }

    public String getPath() { return path; }
    public void setPath(String path) { this.path = path; }

    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }

    public ArrayList<Category> getChildren() { return children; }
    public void setChildren(ArrayList<Category> children) { this.children = children; }
}
