package io.realm;

/**
 * The Realm stand-in keeps one in-memory database per process; tests start each from an empty
 * one, with no change listeners and no open transaction.
 */
public final class TestRealm {

    private TestRealm() {}

    public static void wipe() {
        Realm.getDefaultInstance().schema = new RealmSchema(Realm.MEDIATOR);
    }
}
