/*
 * Single-method interface; implementers return a boolean for willCancelWhenOnDestroy.
 */
package com.obrodor.network;

public interface WillCancelDelegate {

	boolean willCancelWhenOnDestroy();

}
