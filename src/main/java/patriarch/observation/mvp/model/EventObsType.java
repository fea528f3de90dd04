/*
 * String constants naming observation change events, grouped under an annotation kept only in
 * source.
 */
package patriarch.observation.mvp.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EventObsType {
       String CHANGE_COURSE_OBS = "CHANGE_COURSE_OBS";
       String CHANGE_DAY_OBS ="CHANGE_DAY_OBS";
}
