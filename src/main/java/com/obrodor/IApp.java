/*
 * Hook that receives the Application so an SDK can be initialised from it.
 */
package com.obrodor;

import android.app.Application;

public interface IApp {
    void onCreate(Application context);
}
