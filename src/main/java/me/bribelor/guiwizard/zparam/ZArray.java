/*
 * Copies a ZVector's elements into a fixed ZParamInt array.
 */
package me.bribelor.guiwizard.zparam;

public class ZArray {
    ZParamInt list[] = new ZParamInt[0];

    public ZArray(){}
    public ZArray(ZVector zz){
        list = new ZParamInt[zz.size()];
        zz.toArray(list);
    }
}
