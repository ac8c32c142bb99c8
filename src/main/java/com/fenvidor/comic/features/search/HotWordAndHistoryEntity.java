package com.fenvidor.comic.features.search;

import com.fenvidor.comic.rest.model.HotWord;
import com.fenvidor.comic.util.Utility;

import java.util.ArrayList;
import java.util.List;

/**
 * Data of the search page before typing: the hot words, the history keywords, and one item type per
 * row of the list (0 hot words, 1 history header, 2 one history keyword).
 */
public class HotWordAndHistoryEntity {

    private final List<Integer> itemTypes = new ArrayList<>();
    private final List<String> history = new ArrayList<>();
    private final List<HotWord> hotWords = new ArrayList<>();

    public int getCount() {
        return itemTypes.size();
    }

    public int getItemType(int position) {
        if (position < 0 || position >= itemTypes.size()) {
            return 0;
        }
        return itemTypes.get(position);
    }

    public int getItemTypeCount() {
        return itemTypes.size();
    }

    public void addItemType(int itemType) {
        itemTypes.add(itemType);
    }

    /**
     * Removes every row of this type.
     */
    public void removeItemType(Integer itemType) {
        while (itemTypes.remove(itemType)) {
        }
    }

    public void removeItemTypeAt(int index) {
        if (index >= 0 && index < itemTypes.size()) {
            itemTypes.remove(index);
        }
    }

    public void clearItemTypes() {
        itemTypes.clear();
    }

    public List<HotWord> getHotWords() {
        return hotWords;
    }

    public void setHotWords(List<HotWord> words) {
        hotWords.clear();
        if (!Utility.isEmpty(words)) {
            hotWords.addAll(words);
        }
    }

    public void clearHotWords() {
        hotWords.clear();
    }

    public String getHistory(int index) {
        if (index < 0 || index >= history.size()) {
            return "";
        }
        return history.get(index);
    }

    public void addHistory(String keyword) {
        history.add(keyword);
    }

    public void removeHistory(int index) {
        if (index >= 0 && index < history.size()) {
            history.remove(index);
        }
    }

    public boolean isHistoryEmpty() {
        return history.isEmpty();
    }

    public void clearHistory() {
        history.clear();
    }

    public void clearAll() {
        itemTypes.clear();
        history.clear();
        hotWords.clear();
    }
}
