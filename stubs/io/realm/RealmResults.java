// Stand-in for io.realm.RealmResults (Realm's native core runs on Android devices only): the objects
// a query found.
package io.realm;

import java.util.ArrayList;

public class RealmResults<E extends RealmObject> extends ArrayList<E> {

    private final Realm realm;

    RealmResults(Realm realm) {
        this.realm = realm;
    }

    /**
     * Deletes these objects from the Realm, inside a transaction.
     */
    public boolean deleteAllFromRealm() {
        // Outside a transaction nothing stored changes here; Realm would throw.
        return realm.objects().values().removeAll(this);
    }
}
