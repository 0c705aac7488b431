/*
 * Immutable pairing of a contract with an account name; the constructor rejects a null for either
 * one, so both getters always return non-null values.
 */
package app.ui;

public class ContractAccount
{
	private final Contract contract;
	private final String account;

	public ContractAccount(Contract contract, String account)
	{
		AppUtils.requireNonNull(contract);
		AppUtils.requireNonNull(account);
		
		this.contract = contract;
		this.account = account;
	}

	public final Contract getContract()
	{
		return this.contract;
	}
	
	public final String getAccount()
	{
		return this.account;
	}
}
