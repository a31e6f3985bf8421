package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in (tests and the start command), pure Java, for android-all's JNI-backed EGLImpl.
 *
 * Why: Robolectric never loads javax.* classes in its sandbox, so
 * javax.microedition.khronos.egl.EGLContext comes from android-all through the ordinary
 * (application) class loader, and its static initialiser does `new EGLImpl()` through that same
 * loader - where no Robolectric shadow can apply and the real class dies in _nativeClassInit()
 * with UnsatisfiedLinkError. target/test-classes precedes android-all on surefire's classpath, so
 * this class wins. libGDX's AndroidGraphics.checkGL20() (called from initializeForView) needs
 * eglChooseConfig to report at least one config.
 */
public class EGLImpl implements EGL10 {
    private static final EGLDisplay DISPLAY = new EGLDisplay() {};

    @Override public boolean eglChooseConfig(EGLDisplay d, int[] attribs, EGLConfig[] configs, int size, int[] num) {
        if (num != null && num.length > 0) num[0] = 1;
        return true;
    }
    @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return true; }
    @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] a) { return EGL_NO_CONTEXT; }
    @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return EGL_NO_SURFACE; }
    @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return EGL_NO_SURFACE; }
    @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return EGL_NO_SURFACE; }
    @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    @Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attr, int[] v) { return false; }
    @Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] num) { if (num != null && num.length > 0) num[0] = 0; return true; }
    @Override public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
    @Override public EGLDisplay eglGetCurrentDisplay() { return DISPLAY; }
    @Override public EGLSurface eglGetCurrentSurface(int which) { return EGL_NO_SURFACE; }
    @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return DISPLAY; }
    @Override public int eglGetError() { return EGL_SUCCESS; }
    @Override public boolean eglInitialize(EGLDisplay d, int[] v) { if (v != null && v.length >= 2) { v[0] = 1; v[1] = 4; } return true; }
    @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return true; }
    @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attr, int[] v) { return false; }
    @Override public String eglQueryString(EGLDisplay d, int name) { return ""; }
    @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attr, int[] v) { return false; }
    @Override public boolean eglReleaseThread() { return true; }
    @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    @Override public boolean eglTerminate(EGLDisplay d) { return true; }
    @Override public boolean eglWaitGL() { return true; }
    @Override public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
