/*
 * Enumerates order kinds, each with an integer code and a description; getValue narrows the
 * EnumValue return type to Integer.
 */
package com.obvevex.ostp.clientserver.datamodel.types;

import app.ui.EnumValue;

public enum TypeValeur implements EnumValue{

		CROSS_C_67(67,"Cross"),
		PRICE_REQUEST_D_68(68,"Price Request"),
		CROSS_REQUEST_K_75(75,"Cross Request"),
		CHILD_EXTERNAL_ALGO_E_69(69,"Child External Algo"),
		CHILD_INTERNAL_ALGO_L_76(76,"Child Internal Algo"),
		BULK_B_66(66,"Bulk Parent order"),
		Notification(65,"Notification");

		private final Integer value;
		private final String description;


		TypeValeur(int value,String description){
			this.value = value;
			this.description = description;
		}

		@Override
		public Integer getValue() {
			return value;
		}

		/**
		 * toString is not overridden, so printing a constant shows its name, such as BULK_B_66,
		 * rather than this description.
		 */
		public String getDescription() {
			return description;
		}
	
}
