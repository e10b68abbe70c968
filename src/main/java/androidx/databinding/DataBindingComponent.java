package androidx.databinding;

/**
 * Generated per app by the data-binding compiler (one getter per instance binding adapter) and left
 * out of databinding-runtime; this app has no instance adapters, so it is an empty interface.
 */
public interface DataBindingComponent {
}
