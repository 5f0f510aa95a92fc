/*
 * Realm object holding the URL of one picture at seven sizes, with a getter and a setter per size,
 * so each size is read or filled on its own.
 */
package com.brareno.android.api.realm.models.v1;

import io.realm.RealmObject;

/**
 * Image URLs of one picture in several sizes; a size not sent stays null.
 */
public class Thumbnails extends RealmObject {

    /**
     * Sizes run from extra_large down to tiny; the _square variants are separate fields with their
     * own URLs.
     */
    private String extra_large;
    private String large;
    private String large_square;
    private String medium;
    private String medium_square;
    private String small;
    private String tiny;

    /**
     * Any of these getters can return null, so callers check the result before using it.
     */
    public String getExtra_large() {
        return extra_large;
    }

    /**
     * Each setter changes only its own size and leaves the other six as they were.
     */
    public void setExtra_large(String extra_large) {
        this.extra_large = extra_large;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public String getLarge_square() {
        return large_square;
    }

    public void setLarge_square(String large_square) {
        this.large_square = large_square;
    }

    public String getMedium() {
        return medium;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public String getMedium_square() {
        return medium_square;
    }

    public void setMedium_square(String medium_square) {
        this.medium_square = medium_square;
    }

    public String getSmall() {
        return small;
    }

    public void setSmall(String small) {
        this.small = small;
    }

    public String getTiny() {
        return tiny;
    }

    public void setTiny(String tiny) {
        this.tiny = tiny;
    }
}
