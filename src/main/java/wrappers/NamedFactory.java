package wrappers;

import android.os.Trace;

import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;

/**
 * Creates a component through its own factory inside a trace section named after the component,
 * so that each component's start-up shows by name in a system trace.
 */
public final class NamedFactory implements ComponentFactory<Object> {
    public final String name;
    public final Component<?> component;

    public NamedFactory(String name, Component<?> component) {
        this.name = name;
        this.component = component;
    }

    @Override
    public Object create(ComponentContainer container) {
        Trace.beginSection(name);
        try {
            return component.getFactory().create(container);
        } finally {
            Trace.endSection();
        }
    }
}
