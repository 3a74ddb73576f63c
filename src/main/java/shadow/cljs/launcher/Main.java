/*
 * Starts the standalone launcher under a fresh DynamicClassLoader, which is also set as the
 * thread's context loader. It loads and initializes the launcher class through that loader, then
 * invokes the first declared method named main.
 */
package shadow.cljs.launcher;

import clojure.lang.DynamicClassLoader;

import java.lang.reflect.Method;

/**
 * Loads the standalone launcher through a DynamicClassLoader and calls its main method.
 */
public class Main {
    public static void main(String[] args) throws Exception {
        DynamicClassLoader cl = new DynamicClassLoader();
        Thread.currentThread().setContextClassLoader(cl);

        Class main = Class.forName("shadow.cljs.launcher.standalone", true, cl);
        Method[] ms = main.getDeclaredMethods();
        for (int i = 0; i < ms.length; i++) {
            Method m = ms[i];
            if (m.getName().equals("main")) {
                // The receiver is null because main is static. The args array is wrapped so it
                // arrives as a single argument.
                m.invoke(null, new Object[]{args});
                return;
            }
        }
        throw new IllegalStateException("couldn't find main method");
    }
}
