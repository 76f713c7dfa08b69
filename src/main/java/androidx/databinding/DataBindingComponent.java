package androidx.databinding;

/**
 * The binding component type that DataBindingUtil and the bindings hand around; the data-binding
 * compiler would generate it with one getter per instance binding adapter. The app's bindings use
 * only static adapters (TextViewBindingAdapter), so it declares none.
 */
public interface DataBindingComponent {
}
