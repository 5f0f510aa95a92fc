package com.brareno.android.api.realm.utils;

import com.brareno.android.api.realm.models.RealmInt;

import io.realm.RealmList;

import java.util.ArrayList;

public final class ListUtils {

    private ListUtils() {}

    /**
     * The values of the list, in order; empty for a null list.
     */
    public static ArrayList<Integer> toIntegerList(RealmList<RealmInt> realmInts) {
        ArrayList<Integer> list = new ArrayList<>();
        if (realmInts != null) {
            for (RealmInt realmInt : realmInts) {
                list.add(realmInt.getVal());
            }
        }
        return list;
    }
}
