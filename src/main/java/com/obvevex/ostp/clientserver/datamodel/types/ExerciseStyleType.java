/*
 * Builds an EnumLookup over the ExerciseStyle class and shares one eagerly created instance
 * through getInstance.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumLookup;

public final class ExerciseStyleType extends EnumLookup {
    private static final ExerciseStyleType instance = new ExerciseStyleType();
    public ExerciseStyleType() {
        super(ExerciseStyle.class);
    }

    public static ExerciseStyleType getInstance() {
        return instance;
    }
}
