package com.qiyukf;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The JSON key that BeanMapper reads into, and writes from, the annotated field.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface JsonField {
    /**
     * Fields without this annotation, and static fields, are ignored by BeanMapper in both
     * directions.
     */
    String value();
}
