package androidx.databinding;

/**
 * The app's data-binding component: the bindings get their binding adapters through it. The
 * app's adapters are all static, so it declares no getters.
 */
public interface DataBindingComponent {
}
