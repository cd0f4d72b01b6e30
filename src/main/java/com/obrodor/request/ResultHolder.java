package com.obrodor.request;

/**
 * Type of the fragments' unused result fields; nothing stores a result in it.
 */
public class ResultHolder<T> {
}
