package com.ta.caltario.network.retrofit.modelrequest;

import com.ta.caltario.bean.BrowsePostBean;

import java.util.ArrayList;

import app.util.Category;

/** One result of the browse multi-query: the category searched, its first posts and its total. */
public class AlgoliaBrowseResponse {
    private Category algoliaCategory;
    private ArrayList<BrowsePostBean> hits;
    /**
     * nbHits is the total match count, so it can exceed hits.size(). It is 0 until set.
     */
    private int nbHits;

    public Category getAlgoliaCategory() { return algoliaCategory; }
    public void setAlgoliaCategory(Category algoliaCategory) { this.algoliaCategory = algoliaCategory; }

    /**
     * This is null until set.
     */
    public ArrayList<BrowsePostBean> getHits() { return hits; }
    public void setHits(ArrayList<BrowsePostBean> hits) { this.hits = hits; }

    public int getNbHits() { return nbHits; }
    public void setNbHits(int nbHits) { this.nbHits = nbHits; }
}
