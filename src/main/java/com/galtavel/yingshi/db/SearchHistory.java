package com.galtavel.yingshi.db;

import org.litepal.crud.DataSupport;

/**
 * One search word; a newer search of the same word gets a new row.
 */
public class SearchHistory extends DataSupport {
    /**
     * Fields are public as well as exposed through getters; LitePal sets id on save.
     */
    public long id;
    public String content;

    public long getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
