// Stand-in for androidx.databinding.DataBindingComponent (databinding-runtime, not served by Maven Central here): holder of binding adapters.
package androidx.databinding;

public interface DataBindingComponent {
}
