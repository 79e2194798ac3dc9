// Stand-in for butterknife.InjectView of ButterKnife 6.x (the field annotation read by the checked-in X$$ViewInjector code).
package butterknife;

import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.FIELD;
import static java.lang.annotation.RetentionPolicy.CLASS;

/** Marks a field to be set to the view with the given id by the generated injector. */
@Retention(CLASS)
@Target(FIELD)
public @interface InjectView {
    int value();
}
