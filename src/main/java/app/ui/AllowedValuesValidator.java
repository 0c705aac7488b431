/*
 * Validates a configured value by membership in a fixed set of allowed values collected at
 * construction; validate returns silently on a match and otherwise throws ConfigurationException
 * with VALIDATION_FAILED, naming the value and the whole set.
 */
package app.ui;

import com.obvevex.ostp.configuration.ErrorCode;

import java.util.HashSet;
import java.util.Set;

public final class AllowedValuesValidator extends Validator3 {
    private Set allowedValues = new HashSet();
    
    public AllowedValuesValidator(Object... values) {
        // A null or empty argument is rejected, so a built validator holds at least one value.
        if(values == null) {
            throw new IllegalArgumentException("Valid values null");
        }
        else if(values.length == 0) {
            throw new IllegalArgumentException("Valid values empty");
        }
        else {
            Object[] valuesCopy = values;
            int length = values.length;
            for(int i = 0; i < length; i++) {
                Object value;
                if((value = valuesCopy[i]) == null) {
                    throw new IllegalArgumentException("Valid value null");
                }
                // Duplicates collapse in the set, e.g. ("A", "A", "B") leaves two allowed values.
                allowedValues.add(value);
            }
        }
    }
    
    @Override
    public final void validate(Object value) throws ConfigurationException {
        // Membership uses equals and hashCode, so Integer 1 does not match an allowed Long 1.
        if(allowedValues.contains(value)) return;
        throw new ConfigurationException(ErrorCode.VALIDATION_FAILED, new StringBuilder("Value configured (").append(value).append(") not valid. Valid values are: ").append(allowedValues).toString());
    }
}
