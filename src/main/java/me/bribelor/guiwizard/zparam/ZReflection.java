/*
 * Declares an empty public class with no fields or methods.
 */
package me.bribelor.guiwizard.zparam;

public class ZReflection {
}
