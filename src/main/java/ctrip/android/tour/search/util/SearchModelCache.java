/*
 * Keeps one process-wide, lazily created cache that holds only the last SearchModel, keyed by its
 * search string. Storing a model evicts any earlier entry, so a lookup hits only for the most
 * recent key.
 */
package ctrip.android.tour.search.util;

import ctrip.android.tour.search.model.SearchModel;

import java.util.HashMap;

public class SearchModelCache {


    private static SearchModelCache instance;

    private HashMap<String, SearchModel> modelCache;


    private SearchModelCache() {
        modelCache = new HashMap<>();
    }


    public synchronized static SearchModelCache getInstance() {
        if (instance == null) {
            instance = new SearchModelCache();
        }

        return instance;
    }

    public void cacheModel(String search,SearchModel model) {
        modelCache.clear();
        modelCache.put(search, model);
    }


    public SearchModel getCachedModel(String search) {
        return modelCache.get(search);
    }

}
