/*
 * Stand-in for the document pane of a Swing component library that can't be had here. It holds
 * only the static flag that the shadow code reads, left false.
 */
package com.jidesoft.document;

public class DocumentPane {
    public static boolean F;
}
