package app.ui;

import com.syvaren.dictionary.util.GLContract;

/** Immutable holder pairing a contract with its name. */
public final class ContractResult {
	/** The name. */
	private final String name;

	/** The resolved contract object. */
	private final GLContract contract;

	/**
	 * Instances of ContractResult are immutable.
	 *
	 * @param name the name
	 * @param contract the resolved contract object
	 */
	public ContractResult(String name, GLContract contract) {
		this.name = name;
		this.contract = contract;
	}

	/**
	 * Returns the name.
	 *
	 * @return the name
	 */
	public final String getName() {
		return this.name;
	}

	/**
	 * Returns the resolved contract object.
	 *
	 * @return the matching contract
	 */
	public final GLContract getContract() {
		return this.contract;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		// Both fields are folded in with the usual 31 multiplier, so two results with equal name
		// and contract hash alike. A null field counts as 0.
		result = prime * result + (this.contract == null ? 0 : this.contract.hashCode());
		return prime * result + (this.name == null ? 0 : this.name.hashCode());
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public final boolean equals(Object obj) {
		// self check
		if (this == obj)
			return true;
		// null check
		if (obj == null)
			return false;
		// type check and cast
		if (getClass() != obj.getClass())
			return false;
		// The exact-class check above makes this cast succeed. Equality stays symmetric because a
		// subclass instance never equals a ContractResult.
		final ContractResult obj2 = (ContractResult) obj;
		// field comparison
		return Values.equalsNullSafe((Object) this.name, (Object) obj2.name) && Values.equalsNullSafe(this.contract, obj2.contract);
	}
}
