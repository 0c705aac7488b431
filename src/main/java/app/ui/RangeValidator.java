/*
 * Checks a Comparable against a low and high bound fixed at construction, and throws a
 * ConfigurationException with VALIDATION_FAILED when the value breaks the rule of the chosen mode.
 */
package app.ui;

import com.obvevex.ostp.configuration.ErrorCode;

/**
 * Validates that a value falls inside or outside a range, according to the range type (INSIDE_EXCLUSIVE,
 * INSIDE_INCLUSIVE, OUTSIDE_EXCLUSIVE, OUTSIDE_INCLUSIVE).
 */
public final class RangeValidator extends Validator3 {

    /**
     * Picks which of the four range checks validate applies.
     */
    private final RangeType mode;

    private final Comparable low;

    private final Comparable high;

    /**
     * All three arguments must be non-null and low must sort strictly before high. For example,
     * low 5 with high 5 throws an IllegalArgumentException.
     */
    public RangeValidator(final RangeType mode, final Comparable low, final Comparable high) {
        if (mode == null) {
            throw new NullPointerException();
        }

        if (low == null) {
            throw new NullPointerException();
        }

        if (high == null) {
            throw new NullPointerException();
        }

        if (low.compareTo(high) >= 0) {
            throw new IllegalArgumentException("low value "+low+" must be greater than high value "+high);
        }

        this.mode = mode;
        this.low = low;
        this.high = high;
    }

    @Override
    public final void validate(final Object entered) throws ConfigurationException {
    	// A value that is not Comparable fails here with a ClassCastException. Each check calls
    	// the bound's compareTo, so the value must be comparable to the bound type.
    	Comparable value = (Comparable)entered;

        switch (this.mode) {
            // With bounds 1 and 10, only values strictly between them pass, which for integers is
            // 2 to 9.
            case INSIDE_EXCLUSIVE:
                if ((!((this.low.compareTo(value) < 0) && (this.high.compareTo(value) > 0)))) {
                    throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + value + ") not in range (" + this.mode + ") [" + this.low + ".." + this.high + "]");
                }

                break;

            // With bounds 1 and 10, values from 1 to 10 pass, endpoints included.
            case INSIDE_INCLUSIVE:
                if ((!((this.low.compareTo(value) <= 0) && (this.high.compareTo(value) >= 0)))) {
                    throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + value + ") not in range (" + this.mode + ") [" + this.low + ".." + this.high + "]");
                }

                break;

            // The rejected band includes the endpoints, so with bounds 1 and 10 both 1 and 10
            // fail, while 0 and 11 pass.
            case OUTSIDE_EXCLUSIVE:
                if ((((this.low.compareTo(value) <= 0) && (this.high.compareTo(value) >= 0)))) {
                    throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + value + ") not in range (" + this.mode + ") [" + this.low + ".." + this.high + "]");
                }

                break;

            // Only values strictly between the bounds are rejected, so with bounds 1 and 10 the
            // endpoints 1 and 10 pass and 5 fails.
            case OUTSIDE_INCLUSIVE:
                if ((((this.low.compareTo(value) < 0) && (this.high.compareTo(value) > 0)))) {
                    throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "Value configured (" + value + ") not in range (" + this.mode + ") [" + this.low + ".." + this.high + "]");
                }

                break;

            default:
                throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, "invalid range: " + this.mode);
        }
    }
}
