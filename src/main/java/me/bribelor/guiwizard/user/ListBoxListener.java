/*
 * Callbacks from a list dialog: closed, row tapped, or row long-pressed.
 */
package me.bribelor.guiwizard.user;

public interface ListBoxListener {
    public void oncancel();
    public void onSelect(int index, String name);
    public void onLongSelect(int index, String name);
}
