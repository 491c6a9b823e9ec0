/*
 * Holds a tag name with its namespace URL as two public, changeable fields.
 */
package edu.stanford.TAP;

public class NamespacedTag {
    public String url;
    public String tag;

    public NamespacedTag(String url, String tag)
    {
        this.url = url;
        this.tag = tag;
    }

};
