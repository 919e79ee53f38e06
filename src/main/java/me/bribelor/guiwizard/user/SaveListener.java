/*
 * Callbacks from a value dialog: closed without saving, or text confirmed.
 */
package me.bribelor.guiwizard.user;

public interface SaveListener {
public void onCancel();
public void onSave(String value);
}
