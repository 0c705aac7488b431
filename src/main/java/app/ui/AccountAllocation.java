package app.ui;

/**
 * Holds a single account allocation entry for an {@link AllocProfile}.
 */
public final class AccountAllocation {

    private int percent;
    private final ClearingExchange account;

    /**
     * @param account the account this allocation is for
     * @param percent the allocated percentage
     */
    public AccountAllocation(final ClearingExchange account, final int percent) {
        AppUtils.requireNonNull(account);
        this.account = account;
        this.percent = percent;
    }

    /**
     * @return the account id for this allocation
     */
    public final String getAccountId() {
        // The id is the account's getName, while the displayed name comes from getCode.
        return this.account.getName();
    }

    /**
     * @return the percentage as an int
     */
    public final int getPercent() {
        return this.percent;
    }

    /**
     * @param percent sets the percentage
     */
    public final void setPercent(final int percent) {
        this.percent = percent;
    }

    /**
     * @return the account name for this allocation
     */
    public final String getAccountName() {
        return this.account.getCode();
    }

    /**
     * {@inheritDoc}
     */
    public final int hashCode() {
        final int prime = 31;
        // The percentage is part of equality, so the same account at a different percentage counts
        // as a change in hasUnsavedChanges.
        int result = prime + ((account == null) ? 0 : account.hashCode());
        result = prime * result + percent;
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        final AccountAllocation other = (AccountAllocation) obj;
        if (Values.equalsNullSafe(account, other.account)
            && Values.equalsNullSafe(Integer.valueOf(this.percent), Integer.valueOf(other.percent))) {
            return true;
        }
        return false;
    }

}
