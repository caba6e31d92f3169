// Stand-in for io.realm.RealmObject (Realm's native core runs on Android devices only): the base of
// the objects that the stub Realm stores. They must be Serializable.
package io.realm;

public abstract class RealmObject {
}
