package com.ralmefen.star.model.entity;

/**
 * One picker entry: its position in its column, the text shown and the value sent to the server.
 */
public class Dictionary {

    public int index;

    public String key;

    public String value;

    public Dictionary(int index, String key, String value) {
        this.index = index;
        this.key = key;
        this.value = value;
    }
}
