package com.obrevia.assistant;

/**
 * Ids of the data-binding variables of the app's layouts (the data-binding compiler's BR, written
 * by hand). Every binding layout has one variable, "data".
 */
public class BR {
    public static final int _all = 0;

    public static final int data = 1;
}
