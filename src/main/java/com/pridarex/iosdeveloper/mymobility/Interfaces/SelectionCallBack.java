/*
 * Single-method callback receiving an untyped selection that the implementer must cast.
 */
package com.pridarex.iosdeveloper.mymobility.Interfaces;

public interface SelectionCallBack {

    void selectionHasBeenDone(Object selected);
}
