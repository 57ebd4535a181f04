/*
 * Title and text of a notice dialog fetched from the server.
 */
package com.pg.smartlocker.data.bean;

public class DialogInfo {

    private final String title;
    private final String content;

    public DialogInfo(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
