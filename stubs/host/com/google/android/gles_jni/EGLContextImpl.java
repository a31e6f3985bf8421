package com.google.android.gles_jni;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in (tests and the start command) for android-all's EGLContextImpl, whose constructor creates a JNI-backed
 * GLImpl (UnsatisfiedLinkError in GLImpl._nativeClassInit). EGL10's static initialiser builds
 * EGL_NO_CONTEXT with it. Loaded by the application class loader for the same reason as EGLImpl.
 */
public class EGLContextImpl extends javax.microedition.khronos.egl.EGLContext {
    long mEGLContext;

    public EGLContextImpl(long ctx) { mEGLContext = ctx; }

    @Override public GL getGL() { return null; }

    @Override public boolean equals(Object o) {
        return o instanceof EGLContextImpl && ((EGLContextImpl) o).mEGLContext == mEGLContext;
    }

    @Override public int hashCode() { return Long.hashCode(mEGLContext); }
}
