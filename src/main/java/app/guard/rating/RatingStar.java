/*
 * Source-only annotation whose constants 1 to 9 mark int parameters that carry a star count.
 */
package app.guard.rating;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RatingStar {
    int STAR_1 = 1;
    int STAR_2 = 2;
    int STAR_3 = 3;
    int STAR_4 = 4;
    int STAR_5 = 5;
    int STAR_6 = 6;
    int STAR_7 = 7;
    int STAR_8 = 8;
    int STAR_9 = 9;
}
