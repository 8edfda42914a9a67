/*
 * Immutable holder for one poem row that keeps title, sabk, poet, article id and state as strings;
 * the constructor sets them once and the getters read them back, with no checking or parsing.
 */
package com.ixranix.shabhaye_moharram_6.Model;

public class Poems {

    private String title, sabk, poet, article_id, state;

    public Poems(String title, String sabk, String poet, String article_id, String state) {
        this.title = title;
        this.sabk = sabk;
        this.poet = poet;
        this.article_id = article_id;
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public String getSabk() {
        return sabk;
    }

    public String getPoet() {
        return poet;
    }

    public String getArticle_id() {
        return article_id;
    }

    public String getState() {
        return state;
    }
}
