/*
 * Turns a tenor label into an integer code. An empty label, an eight-digit date and the Cash, TOM
 * and 3M aliases get the fixed codes 0 to 4. Other labels get a value built from a year, an offset
 * and a kind.
 */
package app.ui;

public final class TenorCode extends ContractMonth {
    private static final long serialVersionUID = 9162510784819565213L;

    public TenorCode() {
        super();
    }

    public TenorCode(String tenorCode, String monthCode) {
        super(tenorCode, monthCode);
    }

    @Override
    protected final void parseCode() {
        /* empty */
        if (this.text.equals("")) {
            this.code = 0;
            return;
        }

        /* eight digit date */
        if (this.text.matches("[0-9]{8}")) {
            this.code = 1;
            return;
        }

        /* cash */
        if (this.text.equals("Cash")) {
            this.code = 2;
            return;
        }

        /* tom alias */
        if (this.text.equals("TOM")) {
            this.code = 3;
            return;
        }

        /* 3M alias */
        if (this.text.equals("3M")) {
            this.code = 4;
            return;
        }

        /* 2015Q1 */
        if (this.text.matches("\\d{4}[QHY]\\d")) {
            int year  = Integer.valueOf(this.text.substring(0, 4)).intValue();
            int month = Integer.valueOf(this.text.substring(5)).intValue();

            int offset = 0;
            int id     = 3;

            // For 2015H2, offset is (2 - 1) * 6 + 1 = 7 and id is 2, so the code is 2015 * 1000 +
            // 7 * 10 + 2 = 2015072. Quarters 1 to 4 give offsets 1, 4, 7 and 10.
            char type = this.text.toCharArray()[4];
            switch (type) {
                case 'Q': // Quarter
                    offset = (month - 1) * 3 + 1;
                    id     = 1;

                    break;
                case 'H': // Half
                    offset = (month - 1) * 6 + 1;
                    id     = 2;

                    break;
                case 'Y': // Year
                // The regex admits only Q, H or Y at index 4, so this branch handles Y.
                default:
                    offset = 1;
                    id     = 3;

                    break;
            }

            // store the value
            this.code = year * 1000 + offset * 10 + id;

            return;
        }

        /* calendar month */
        int month = ContractUtil.monthCodeIndex(this.text);
        // Any other text is read as a calendar month of kind 9, so a year prefix of 2015 and a
        // month index of 3 give 2015039.
        this.code = ContractUtil.parseYearPrefix(this.text) * 1000	 + month * 10 + 9;
    }
}
