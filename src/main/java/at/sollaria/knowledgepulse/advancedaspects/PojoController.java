/*
 * Keeps a list of property-change listeners, and calls each one in the order it was added whenever
 * a subclass fires a change.
 */
package at.sollaria.knowledgepulse.advancedaspects;

import at.sollaria.knowledgepulse.logic.interfaces.IOnPropertyChangeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * PojoController.java - defines the basic functionality
 * for a pojo (plain old java object) Controller
 */

public abstract class PojoController {

    /**
     * Duplicates are allowed, so a listener added twice is notified twice.
     */
    protected List<IOnPropertyChangeListener> propertyChangeListeners =
            new ArrayList<>();



    protected void firePropertyChange(Object object) {
        // If a listener adds or removes listeners during this loop, the ArrayList iterator throws
        // ConcurrentModificationException.
        for (IOnPropertyChangeListener listener : propertyChangeListeners) {
            listener.onPropertyChanged(object);
        }
    }

    public boolean addOnPropertyChangeListener(IOnPropertyChangeListener onPropertyChangeListener) {
        return propertyChangeListeners.add(onPropertyChangeListener);
    }

    public boolean removeOnPropertyChangeListener(IOnPropertyChangeListener onPropertyChangeListener) {
        // Removes only the first matching entry, and returns false if the listener was not
        // registered.
        return propertyChangeListeners.remove(onPropertyChangeListener);
    }



}
