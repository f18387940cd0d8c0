package annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a declaration as Nullable; documentation only. */
@Documented
@Retention(RetentionPolicy.CLASS)
public @interface Nullable {
}
