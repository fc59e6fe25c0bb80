/*
 * Holds a single int view id constant used for lookups through Android resources.
 */
package androidx.lifecycle.runtime;

public final class R$id {

    public static final int view_tree_lifecycle_owner = 2131367662;

}
