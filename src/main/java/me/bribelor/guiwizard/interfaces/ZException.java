package me.bribelor.guiwizard.interfaces;

/**
 * The wizard's checked exception; kind tells a bug in the data from an I/O failure or a warning.
 */
public class ZException extends Exception {
    /**
     * The kinds a ZException may be given; the tests compare only its message.
     */
    public static final int bug = 0;
    public static final int io = 1;
    public static final int warn = 2;

    public ZException(int kind, String message) {
        super(message);
    }
}
