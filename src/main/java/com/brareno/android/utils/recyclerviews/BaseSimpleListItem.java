package com.brareno.android.utils.recyclerviews;

import android.graphics.drawable.Drawable;

/**
 * One row of a simple list or menu: an id, a title and an optional icon.
 */
public class BaseSimpleListItem {
    public int id;
    public String title;
    public Drawable icon;
}
