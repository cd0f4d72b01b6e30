/*
 * Declares an empty public class with no fields or methods.
 */
package com.obrodor.modules.web;

public class JavaScriptInterface {

}
