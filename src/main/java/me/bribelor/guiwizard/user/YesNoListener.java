/*
 * Callbacks for the three outcomes of a yes/no prompt.
 */
package me.bribelor.guiwizard.user;

public interface YesNoListener {
public void onYes();
public void onNo();
public void onCancel();
}
