/*
 * Single-method callback interface that passes one integer to its implementer on a click.
 */
package com.obrodor.modules.listener;

/**
 * Description : item中的button的监听器
 */
public interface MyOnClickListener {
    void onClick(int i);
}
