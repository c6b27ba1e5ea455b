/*
 * Annotation for entity classes only, kept at runtime, that carries one required column name for
 * reflection to read.
 */
package com.peltenia.base.persistence;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PrimaryKeyJoinColumn {
	String name();
}
