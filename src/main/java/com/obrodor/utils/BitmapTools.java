package com.obrodor.utils;

/**
 * No members yet.
 */
public class BitmapTools {

}
