/*
 * Pairs a list of SearchResultPojo entries with a count. The count is stored separately and is not
 * worked out from the list size.
 */
package com.talrovia.forSingles.pojo;

import java.util.ArrayList;

/**
 * User gift result pojo: the senders of one gift and how many were received
 */
public class UserGiftResultPojo {

    /**
     * Starts as an empty list, so getSearchResults is not null unless null was set.
     */
    private ArrayList<SearchResultPojo> searchResults = new ArrayList<SearchResultPojo>();
    private int count = 0;

    public ArrayList<SearchResultPojo> getSearchResults() {
        return searchResults;
    }

    public void setSearchResults(ArrayList<SearchResultPojo> searchResults) {
        this.searchResults = searchResults;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
