/*
 * Wraps a single Position object from the home module's beans.
 */
package com.obrodor.modules.message.bean;

import com.obrodor.modules.home.bean.Position;

public class MessagePosition {
    public Position position;
}
