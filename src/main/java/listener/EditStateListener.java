/*
 * A one-method callback interface whose implementers receive onEditClear with no arguments.
 */
package listener;

public interface EditStateListener {
    void onEditClear();
}
