/*
 * Declares an empty public class with no fields or methods.
 */
package com.seldazo.proxy;

public class ProxyTester {

}
