/*
 * SurfaceView base that runs subclass drawing on one background thread once two conditions hold:
 * the surface exists and work() has been called, in either order. surfaceCreated and work both
 * call check. isWorkRunned makes sure the thread is started at most once per view. Subclasses draw
 * in doWork with the holder and are told of surface loss through onSurfaceDestoryed.
 */
package com.obrodor.base;

import android.content.Context;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.obrodor.lib.L;

public abstract class BaseSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private SurfaceHolder mHolder;
    private DrawThread mDrawer;
    protected boolean isSurfaceCreated = false;
    protected boolean isCanWork = false;
    protected boolean isWorkRunned = false;

    public BaseSurfaceView(Context context) {
        super(context);
        mHolder = getHolder();
        mHolder.addCallback(this);
        // One thread object is made per view. Java lets a Thread be started only once, which the
        // flags in check respect.
        mDrawer = new DrawThread();
        L.i("BaseSurfaceView new instance");
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceCreated = true;
        check();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        onSurfaceDestoryed();
    }

    /**
     * 开始工作，不可中断，
     * surface被销毁才停止
     */
    public void work(){
        if (!isCanWork){
            isCanWork =true;
        }
        check();
    }

    /**
     * 条件检测，满足则开始工作
     */
    private void check(){
        // After the surface is destroyed and created again, isWorkRunned stays true, so drawing is
        // not restarted on the same view.
        if (isSurfaceCreated && isCanWork && !isWorkRunned){
            isWorkRunned = true;
            mDrawer.start();
        }
    }

    /**
     * 子线程中绘图
     * @param holder 用于绘制的
     */
    protected abstract void doWork(SurfaceHolder holder);
    protected abstract void onSurfaceDestoryed();

    private class DrawThread extends Thread {
        @Override
        public void run() {
            super.run();
            doWork(mHolder);
        }
    }
}
