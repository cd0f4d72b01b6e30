/*
 * Outcome of a validity check: a pass flag and an explanatory message.
 */
package com.obrodor.beans;

public class LegalResult{
    public boolean isLegal;
    public String msg;
}
