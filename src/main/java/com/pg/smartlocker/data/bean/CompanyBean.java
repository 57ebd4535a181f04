/*
 * One level of a work-space organisation (department 1, position 2, role 3) as stored locally.
 */
package com.pg.smartlocker.data.bean;

/**
 * Immutable: every field is final and there are no setters, so a changed selection needs a new
 * instance.
 */
public class CompanyBean {

    private final String name;
    private final String id;
    private final int level;
    private final String parentId;
    private final boolean selected;

    public CompanyBean(String name, String id, int level, String parentId, boolean selected) {
        this.name = name;
        this.id = id;
        this.level = level;
        this.parentId = parentId;
        this.selected = selected;
    }

    /**
     * Long ids are stored as decimal text, for example id 42 and parent 7 become "42" and "7";
     * every constructor ends in the first one.
     */
    public CompanyBean(String name, long id, int level, long parentId, boolean selected) {
        this(name, String.valueOf(id), level, String.valueOf(parentId), selected);
    }

    /**
     * For a text id with a numeric parent; parent 7 becomes "7".
     */
    public CompanyBean(String name, String id, int level, long parentId, boolean selected) {
        this(name, id, level, String.valueOf(parentId), selected);
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getLevel() {
        return level;
    }

    public String getParentId() {
        return parentId;
    }

    public boolean isSelected() {
        return selected;
    }
}
