/*
 * Finds startup components named in application metadata and creates each one once, after its
 * dependencies. discoverComponents collects ComponentInitializer classes from a metadata Bundle,
 * then hands each to initializeComponent, which recursively creates dependencies first and caches
 * every result by class. A shared "initializing" set tracks the current chain of calls so that a
 * dependency cycle fails instead of recursing forever.
 */
package startup;

import android.content.Context;
import android.os.Bundle;
import android.os.Trace;

import common.InitializationException;
import io.github.lanveza.tumblrdownloader.R;
import tracing.Tracing;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 * Discovers {@link ComponentInitializer}s declared in the manifest metadata and initializes them.
 */
public final class StartupManager {
    public static final Object lock = new Object();
    /**
     * volatile makes a fully constructed instance visible to threads that read it outside the lock
     * in getInstance.
     */
    public static volatile StartupManager instance;

    public final Context appContext;
    public final HashSet<Class<? extends ComponentInitializer>> discoveredClasses;
    public final HashMap<Class<? extends ComponentInitializer>, Object> components;

    public StartupManager(Context context) {
        // Only the application context is kept, so the singleton does not hold on to whatever
        // Activity or Service first asked for it.
        appContext = context.getApplicationContext();
        discoveredClasses = new HashSet<>();
        components = new HashMap<>();
    }

    // Double lock singleton pattern implementation
    public static StartupManager getInstance(Context context) {
        if (instance == null) {
            synchronized (lock) {
                // The second null check stops a thread that waited on the lock from creating a
                // second instance; the context passed on any later call is ignored.
                if (instance == null) {
                    instance = new StartupManager(context);
                }
            }
        }
        return instance;
    }

    public final void discoverComponents(Bundle metadata) {
        String providerOwner = appContext.getString(R.string.app_init_metadata_classname);

        // A null Bundle means nothing is discovered or created.
        if (metadata != null) {
            try {
                HashSet<Class<?>> initializing = new HashSet<>();

                for (String key : metadata.keySet()) {
                    String value = metadata.getString(key, null);
                    // Only keys whose value equals the configured marker string are treated as
                    // class names; other metadata entries are skipped.
                    if (providerOwner.equals(value)) {
                        Class<?> candidate = Class.forName(key);

                        // A named class that does not implement ComponentInitializer is skipped
                        // without error, while a name that cannot be loaded aborts the whole
                        // discovery with InitializationException.
                        if (ComponentInitializer.class.isAssignableFrom(candidate)) {
                            @SuppressWarnings("unchecked")
                            Class<? extends ComponentInitializer> component = (Class<? extends ComponentInitializer>) candidate;
                            discoveredClasses.add(component);
                        }
                    }
                }

                // One "initializing" set is shared by all roots, and components already created
                // through an earlier root's dependencies come back from the cache.
                for (Class<? extends ComponentInitializer> startupComponent : discoveredClasses) {
                    initializeComponent(startupComponent, initializing);
                }
            } catch (ClassNotFoundException exception) {
                throw new InitializationException(exception);
            }
        }
    }

    // This method performs recursive topology sort on the provided {@link ComponentInitializer}s so that
    // components get initialized in the correct order.
    public final Object initializeComponent(
            Class<? extends ComponentInitializer> component,
            HashSet<Class<?>> initializing
    ) {
        boolean tracingEnabled = Tracing.isEnabled();
        try {
            if (tracingEnabled) {
                Trace.beginSection(component.getSimpleName());
            }
            // Example of a cycle: A depends on B and B on A. Creating A adds A, recursion adds B,
            // B asks for A, and A is found here, so this throws; B's and then A's catch below wrap
            // it in InitializationException.
            if (initializing.contains(component)) {
                StringBuilder message = new StringBuilder();
                message.append("Cannot initialize ").append(component.getName()).append(". Cycle detected.");
                throw new IllegalStateException(message.toString());
            }
            Object result;
            if (!components.containsKey(component)) {
                initializing.add(component);

                try {
                    // The component is built with its no-argument constructor, so an initializer
                    // without one fails and is wrapped in InitializationException.
                    ComponentInitializer instance = component
                            .getDeclaredConstructor((java.lang.Class<?>[]) (java.lang.Class<?>[]) null)
                            .newInstance((java.lang.Object[]) (java.lang.Object[]) null);

                    List<Class<? extends ComponentInitializer>> _dependencies = instance.dependencies();
                    if (!_dependencies.isEmpty()) {
                        for (Class<? extends ComponentInitializer> dependency : _dependencies) {
                            // Dependencies already created are skipped; the rest are created
                            // first, so create below only runs once they are all in the cache.
                            if (!components.containsKey(dependency)) {
                                initializeComponent(dependency, initializing);
                            }
                        }
                    }

                    result = instance.create(appContext);
                    // The component leaves the in-progress set only after create succeeds and is
                    // then cached, so any later request reuses the same result.
                    initializing.remove(component);
                    components.put(component, result);
                } catch (Throwable cause) {
                    throw new InitializationException(cause);
                }
            } else {
                result = components.get(component);
            }
            return result;
        } finally {
            Trace.endSection();
        }
    }
}
