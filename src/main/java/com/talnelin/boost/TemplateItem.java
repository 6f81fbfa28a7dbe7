/*
 * Mutable record with public fields for one row. Every field is a nullable reference, updateTime
 * included, so an absent value stays null rather than becoming 0.
 */
package com.talnelin.boost;

/** One row of the "template_diff_new" table. */
public final class TemplateItem {
    public String id;
    public String rit;
    public String md5;
    public String url;
    public String data;
    public String version;
    public Long updateTime;
}
