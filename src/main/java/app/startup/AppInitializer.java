/*
 * Runs component initializers listed in a metadata Bundle and caches what each one produces.
 * getInstance lazily builds one shared instance. discoverAndInitialize keeps the bundle keys whose
 * value equals the androidx_startup string and that name Initializer classes, then passes
 * each to doInitialize. doInitialize builds the initializer with its no-argument constructor,
 * initializes its dependencies first by recursion, and stores the result of create in
 * initializedComponents, so each class is built at most once per instance. A shared in-progress
 * set catches dependency cycles.
 */
package app.startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import androidx.startup.Initializer;

import androidx.startup.StartupException;

import com.ghdapp.thisistvapp.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public final class AppInitializer {
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed object.
     */
    public static volatile AppInitializer instance;
    public static final Object lock = new Object();
    public final Context context;
    public final HashSet discoveredComponents;
    public final HashMap initializedComponents;

    public AppInitializer(Context context) {
        // Keeps the application context instead of the caller's, because the static shared
        // instance lives on after any single activity ends.
        this.context = context.getApplicationContext();
        this.discoveredComponents = new HashSet();
        this.initializedComponents = new HashMap();
    }

    public static AppInitializer getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new AppInitializer(context);
                }
            }
        }
        return instance;
    }

    public final void discoverAndInitialize(Bundle bundle) {
        String startupMarker = this.context.getString(R.string.androidx_startup);
        if (bundle != null) {
            try {
                // Holds the classes whose initialization is under way. One set is shared by the
                // whole pass so the recursion can spot cycles.
                HashSet inProgress = new HashSet();
                Iterator<String> it = bundle.keySet().iterator();
                while (it.hasNext()) {
                    String key = it.next();
                    // Only keys whose value equals the marker string are loaded. Keys that are not
                    // Initializer subtypes are skipped, and a name that cannot be loaded
                    // is rethrown wrapped in StartupException.
                    if (startupMarker.equals(bundle.getString(key, null))) {
                        Class<?> cls = Class.forName(key);
                        if (Initializer.class.isAssignableFrom(cls)) {
                            this.discoveredComponents.add(cls);
                        }
                    }
                }
                Iterator discovered = this.discoveredComponents.iterator();
                while (discovered.hasNext()) {
                    doInitialize((Class) discovered.next(), inProgress);
                }
            } catch (ClassNotFoundException e) {
                throw new StartupException(e);
            }

        }
    }

    public final Object doInitialize(Class cls, HashSet inProgress) {
        try {
            if (androidx.tracing.Trace.isEnabled()) {
                Trace.beginSection(cls.getSimpleName());
            }
            // Meeting a class that is already in progress means a loop. If A depends on B and B
            // depends on A, the call for A adds A and recurses into B, which recurses into A and
            // throws here.
            if (inProgress.contains(cls)) {
                throw new IllegalStateException(String.format("Cannot initialize %s. Cycle detected.", cls.getName()));
            }
            if (!this.initializedComponents.containsKey(cls)) {
                inProgress.add(cls);
                try {
                    // Reflection requires a no-argument constructor. Any failure from here to the
                    // cache write is rethrown wrapped.
                    Object newInstance = cls.getDeclaredConstructor(new Class[0]).newInstance(new Object[0]);
                    Initializer initializer = (Initializer) newInstance;
                    List dependencies = initializer.dependencies();
                    if (!dependencies.isEmpty()) {
                        Iterator it = dependencies.iterator();
                        while (it.hasNext()) {
                            Class dependency = (Class) it.next();
                            if (!this.initializedComponents.containsKey(dependency)) {
                                doInitialize(dependency, inProgress);
                            }
                        }
                    }
                    newInstance = initializer.create(this.context);
                    // The class leaves the in-progress set only after create succeeds. What gets
                    // cached and returned is create's result, not the initializer object.
                    inProgress.remove(cls);
                    this.initializedComponents.put(cls, newInstance);
                } catch (Throwable th) {
                    throw new StartupException(th);
                }
            }
            Object obj = this.initializedComponents.get(cls);
            Trace.endSection();
            return obj;
        } catch (Throwable th2) {
            Trace.endSection();
            throw th2;
        }
    }
}
