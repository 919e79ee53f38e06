package me.bribelor.guiwizard.interfaces;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

/**
 * XStream for the attribute lists. Objects are read through their no-argument constructors, as
 * XStream does on Android, so the param classes set their transient fields; only the wizard's own
 * types may be read.
 */
public class ZXStream extends XStream {
    public ZXStream() {
        super(new PureJavaReflectionProvider());
        // The ** pattern also admits every subpackage, such as zparam; a type outside the package
        // in a list is refused.
        allowTypesByWildcard(new String[]{"me.bribelor.guiwizard.**"});
    }
}
