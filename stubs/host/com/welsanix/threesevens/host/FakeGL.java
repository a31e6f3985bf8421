/*
 * Answers OpenGL ES calls without a GPU through dynamic proxies: creation calls hand out ids from
 * a counter, shader compile and link report success, and other calls return 0, false or null by
 * return type.
 */
package com.welsanix.threesevens.host;

import com.badlogic.gdx.graphics.GL20;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the GPU: GL20 and GL10 built with java.lang.reflect.Proxy. Every call is a no-op returning 0/false/null,
 * except object creation (non-zero ids) and status queries (success), so ShaderProgram,
 * SpriteBatch, Texture and Stage all initialise.
 */
public final class FakeGL {
    private FakeGL() {}

    public static GL20 gl20() {
        AtomicInteger ids = new AtomicInteger(1);
        return (GL20) Proxy.newProxyInstance(GL20.class.getClassLoader(), new Class<?>[] {GL20.class},
            (proxy, m, args) -> {
                switch (m.getName()) {
                    case "glCreateShader": case "glCreateProgram": case "glGenTexture":
                    case "glGenBuffer": case "glGenFramebuffer": case "glGenRenderbuffer":
                        return ids.getAndIncrement();
                    case "glGetShaderiv": case "glGetProgramiv": {
                        int pname = (Integer) args[1];
                        IntBuffer out = (IntBuffer) args[2];
                        boolean ok = pname == GL20.GL_COMPILE_STATUS || pname == GL20.GL_LINK_STATUS;
                        out.put(out.position(), ok ? 1 : 0); // counts (active uniforms/attributes) = 0
                        return null;
                    }
                    case "glGetIntegerv": {
                        IntBuffer out = (IntBuffer) args[1];
                        // A real GL reports the device's limits; here the maximum texture size
                        // reads 4096 and every other integer query reads 0.
                        out.put(out.position(), (Integer) args[0] == GL20.GL_MAX_TEXTURE_SIZE ? 4096 : 0);
                        return null;
                    }
                    case "glCheckFramebufferStatus": return GL20.GL_FRAMEBUFFER_COMPLETE;
                    case "glGetString": return "";
                    case "glGetShaderInfoLog": case "glGetProgramInfoLog": return "";
                    default: return defaultValue(m, proxy, args);
                }
            });
    }

    /**
     * javax.microedition.khronos.opengles.GL10 for the renderer callbacks: onSurfaceChanged calls
     * glViewport on it (so null NPEs); onDrawFrame ignores it; onSurfaceCreated reads glGetString
     * (GL_VERSION must parse, e.g. "OpenGL ES 2.0").
     */
    public static javax.microedition.khronos.opengles.GL10 gl10() {
        Class<?> c = javax.microedition.khronos.opengles.GL10.class;
        return (javax.microedition.khronos.opengles.GL10) Proxy.newProxyInstance(c.getClassLoader(), new Class<?>[] {c},
            (proxy, m, args) -> {
                if (m.getName().equals("glGetString")) {
                    int name = (Integer) args[0];
                    return name == GL20.GL_VERSION ? "OpenGL ES 2.0" : name == GL20.GL_EXTENSIONS ? "" : "fake";
                }
                return defaultValue(m, proxy, args);
            });
    }

    private static Object defaultValue(Method m, Object proxy, Object[] args) {
        switch (m.getName()) {
            case "toString": return "FakeGL";
            case "hashCode": return System.identityHashCode(proxy);
            case "equals": return proxy == args[0];
        }
        Class<?> r = m.getReturnType();
        if (r == int.class) return 0;
        if (r == boolean.class) return false;
        if (r == float.class) return 0f;
        if (r == long.class) return 0L;
        return null;
    }
}
