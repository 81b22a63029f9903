package com.qiyukf;

/**
 * Marks a class whose @JsonField fields BeanMapper fills; nested beans and bean lists must
 * implement it.
 */
public interface JsonBean {
}
