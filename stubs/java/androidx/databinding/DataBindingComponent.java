/*
 * Stand-in for androidx.databinding.DataBindingComponent, which the data binding compiler generates
 * for each app (it is not in a library that a registry serves). It is not the generated one: the
 * app's binding adapters are all static, so the component has no getters and bindings are made
 * with a null component.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
