/*
 * Guice binding annotation, retained at runtime and allowed on parameters and methods, that
 * distinguishes same-typed bindings.
 */
package app.ui;

import com.google.inject.BindingAnnotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.PARAMETER, ElementType.METHOD })
@BindingAnnotation
public @interface MarketBinding { }
