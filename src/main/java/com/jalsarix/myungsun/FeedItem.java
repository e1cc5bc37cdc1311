package com.jalsarix.myungsun;

/**
 * One row of List_1: its title, its thumbnail key and the action a tap runs.
 */
public class FeedItem {
    private String title;
    private String thumbnail;
    private String action;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
