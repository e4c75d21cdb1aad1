package androidx.databinding;

/**
 * The component that binding adapters with instance methods would be reached through. The app's
 * layouts use no such adapter, so the component has no getter.
 */
public interface DataBindingComponent {
}
