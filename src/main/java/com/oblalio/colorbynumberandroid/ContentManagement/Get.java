/*
 * A static instance registry keyed by class. get returns the object stored for a class, turns a
 * stored Supplier into its result on first access, or builds an instance through the no-argument
 * constructor when nothing is stored. put and putLazy only fill empty slots, putUnchecked
 * overwrites, and remove clears a slot.
 */
package com.oblalio.colorbynumberandroid.ContentManagement;

import com.oblalio.colorbynumberandroid.Utils.Supplier;

import java.util.HashMap;

public class Get {
    static HashMap<Class, Object> instances = new HashMap<>();

    public static <T> T get(Class<T> classType) {
        Object instance = instances.get(classType);
        // A Supplier is called once and replaced by its result, so later calls return that same
        // instance; a Supplier that returns null falls through to reflective construction below.
        if (instance instanceof Supplier) {
            instance = ((Supplier<Object>) instance).get();
            instances.put(classType, instance);
        }
        if (instance == null) {
            try {
                // Needs an accessible no-argument constructor. If construction fails, the
                // exception is printed, nothing is stored, and null is returned.
                instance = classType.newInstance();
                instances.put(classType, instance);
            } catch (IllegalAccessException | InstantiationException e) {
                e.printStackTrace();
            }
        }
        return (T) instance;
    }

    /**
     * Does nothing if a value or a pending Supplier is already stored for the class.
     */
    public static <T> void put(Class<T> classType, T o) {
        if (instances.get(classType) == null) {
            instances.put(classType, o);
        }
    }

    public static <T> void putUnchecked(Class<T> classType, T o) {
        instances.put(classType, o);
    }

    public static <T> void putLazy(Class<T> classType, Supplier<T> o) {
        if (instances.get(classType) == null) {
            instances.put(classType, o);
        }
    }

    /**
     * After removal, the next get builds a new instance by reflection unless something is put
     * first.
     */
    public static <T> void remove(Class<T> classType) {
        if (instances.get(classType) != null) {
            instances.remove(classType);
        }
    }
}
