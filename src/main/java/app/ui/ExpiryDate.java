package app.ui;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Object to store all Contract Maturity Date related information.
 * Provide different kinds of Maturity representing String and
 * allows to set expiry date in different kinds. Intent is to present Java Date Object
 * and Contract Expiry information in different Maturity format as per need at
 * different places in the terminal.
 */
public final class ExpiryDate {

	/**
	 * SimpleDateFormat is not thread-safe, so each instance should be used by one thread at a
	 * time.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	/** Expiry date as java Date Object */
	public Date expiryDate;

	/** Maturity year */
	private int maturityYear;

	/** Maturity month */
	private int maturityMonth;

	/** Maturity day */
	private int maturityDay;

	/** Full Maturity as String */
	private String fullMaturity;

	/** Short Maturity as String */
	private String shortMaturity;

	/** Maturity code(character) for Futures monthly maturity */
	private String maturityCode;

	/** A calendar to make Year, Month and Day manipulations easy */
	private final Calendar cal = Calendar.getInstance();

	private boolean set = false;

	/** is this expiry set or not */
	public final boolean isSet() {
		return set;
	}

	/**
	 * Sets the maturity of the contract.
	 */
	public final void setExpiry(Date date, String maturityCode) {
		// A null date is ignored, and every earlier value, including isSet, is kept.
		if (date == null) return;

		// Get the year, month and day as int's of the expiry date.
		cal.clear();
		cal.setTime(date);
		int expiryYear = cal.get(Calendar.YEAR);
		// Calendar months are zero-based, so one is added, giving 1 for January.
		int expiryMonth = cal.get(Calendar.MONTH) + 1;
		int expiryDay = cal.get(Calendar.DAY_OF_MONTH);

		// Ensure the calendar property of this class is the actual expiry date.
		if (date != null) {
			this.expiryDate = date;
		}
		else {
			cal.clear();
			cal.set(Calendar.YEAR, expiryYear);
			cal.set(Calendar.MONTH, expiryMonth - 1);
			cal.set(Calendar.DAY_OF_MONTH, expiryDay);
			this.expiryDate = cal.getTime();
		}

		// Set the maturity description properties.
		if (Values.isNotBlank(maturityCode)) {

			this.fullMaturity = expiryYear + maturityCode;
			// For the year 2012 and code "F", fullMaturity is "2012F" and shortMaturity is "F12";
			// this needs a year of at least three digits.
			this.shortMaturity = maturityCode + String.valueOf(expiryYear).substring(2);
			this.maturityCode = maturityCode;
		}
		else {
			this.fullMaturity = null;
			this.shortMaturity = null;
			this.maturityCode = null;
		}

		// Finally set the properties.
		this.maturityYear = expiryYear;
		this.maturityMonth = expiryMonth;
		this.maturityDay = expiryDay;
		this.set = true;
	}

	/**
	 * @return The full maturity of the expiry date (the year followed by the maturity code).
	 */
	public final String getFullMaturity() {
		return fullMaturity;
	}

	/**
	 * @return The maturity year (e.g. 2012).
	 */
	public final int getMaturityYear() {
		return maturityYear;
	}

	/**
	 * @return The maturity month (e.g. 1).
	 */
	public final int getMaturityMonth() {
		return maturityMonth;
	}

	/**
	 * @return The maturity day (e.g. 16).
	 */
	public final int getMaturityDay() {
		return maturityDay;
	}

	/**
	 * Resets this expiry date object so it can be re used elsewhere.
	 */
	public final void reset() {
		// Resets every value, so isSet reports false.
		cal.clear();
		expiryDate = null;
		fullMaturity = null;
		shortMaturity = null;
		maturityCode = null;
		set = false;
		maturityYear = 0;
		maturityMonth = 0;
		maturityDay = 0;
	}

	@Override
	public final String toString() {

		StringBuilder str = new StringBuilder();

		str.append("[");
		str.append("expiryDate: ").append(expiryDate == null ? null : dateFormat.format(expiryDate));
		str.append(", maturityYear: ").append(maturityYear);
		str.append(", maturityMonth: ").append(maturityMonth);
		str.append(", maturityDay: ").append(maturityDay);
		str.append(", fullMaturity: ").append(fullMaturity);
		str.append(", shortMaturity: ").append(shortMaturity);
		str.append(", maturityCode: ").append(maturityCode);
		str.append(", isSet: ").append(set);
		str.append("]");

		return str.toString();
	}
}
