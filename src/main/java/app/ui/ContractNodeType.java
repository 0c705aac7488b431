package app.ui;

/**
 * What an LME contract picked in the contract selector is: a single prompt (future) or a carry
 * between two prompts.
 */
public enum ContractNodeType {
	FUTURE,
	CARRY;
}
