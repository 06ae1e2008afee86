/*
 * Declares an empty class with no fields or methods.
 */
package com.solveza.appbanner;

public class AllAsynctask {

}
