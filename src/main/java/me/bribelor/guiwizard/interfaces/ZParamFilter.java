package me.bribelor.guiwizard.interfaces;

import me.bribelor.guiwizard.zparam.ZParamInt;

/**
 * Chooses which parameters a vector operation takes.
 */
public interface ZParamFilter {
    /**
     * True keeps the parameter in the operation; false leaves it out.
     */
    boolean isPassed(ZParamInt param);
}
