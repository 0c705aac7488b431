/*
 * Defines ten single packs and many combination packs built from two or three of them. Each pack
 * carries a long description such as "Red-Green Pack" and a short one such as "Red:Green". Single
 * packs come from the one-argument constructor and have an empty pack array. Combinations store
 * the ordered array of their component singles and are flagged as strategies. A static block, run
 * once every constant exists, gathers the strategies into a list. fromPackArray scans that list to
 * map a component array back to its constant, and fromIndex maps 0 to 9 onto the singles.
 */
package com.obvevex.ostp.clientserver.order;

import java.util.ArrayList;
import java.util.List;

public enum PackType
{
	/**
	 * Singles are declared first because the combination constants below name them in their
	 * arrays, and Java rejects a forward reference to a later constant by simple name.
	 */
	TT_WHITE_PACK(new String[] { "White"}), 
	TT_RED_PACK(new String[] { "Red"}), 
	TT_GREEN_PACK(new String[] { "Green"}), 
	TT_BLUE_PACK(new String[] { "Blue"}), 
	TT_GOLD_PACK(new String[] { "Gold"}), 
	TT_PURPLE_PACK(new String[] { "Purple"}), 
	TT_ORANGE_PACK(new String[] { "Orange"}), 
	TT_PINK_PACK(new String[] { "Pink"}), 
	TT_SILVER_PACK(new String[] { "Silver"}), 
	TT_BRONZE_PACK(new String[] { "Bronze"}),
	
	/**
	 * Same-colour pairs list one single twice, so fromPackArray matches them only when both slots
	 * of the argument hold that single.
	 */
	TT_WHITE_WHITE_PACK(new PackType[] { TT_WHITE_PACK, TT_WHITE_PACK  }, new String[] { "White", "White"}),
	TT_RED_RED_PACK(new PackType[] { TT_RED_PACK, TT_RED_PACK }, new String[] { "Red", "Red"}),
	TT_GREEN_GREEN_PACK(new PackType[] { TT_GREEN_PACK, TT_GREEN_PACK }, new String[] { "Green", "Green"}),
	TT_BLUE_BLUE_PACK(new PackType[] { TT_BLUE_PACK, TT_BLUE_PACK }, new String[] { "Blue", "Blue"}),
	TT_GOLD_GOLD_PACK(new PackType[] { TT_GOLD_PACK, TT_GOLD_PACK }, new String[] { "Gold", "Gold"}),
	TT_PURPLE_PURPLE_PACK(new PackType[] { TT_PURPLE_PACK, TT_PURPLE_PACK  }, new String[] { "Purple", "Purple"}),
	TT_ORANGE_ORANGE_PACK(new PackType[] { TT_ORANGE_PACK, TT_ORANGE_PACK  }, new String[] { "Orange", "Orange"}),
	TT_PINK_PINK_PACK(new PackType[] { TT_PINK_PACK, TT_PINK_PACK  }, new String[] { "Pink", "Pink"}),
	TT_SILVER_SLIVER_PACK(new PackType[] { TT_SILVER_PACK, TT_SILVER_PACK  }, new String[] { "Silver", "Silver"}),	
	
	/**
	 * Mixed pairs keep a fixed component order. For {WHITE, RED}, fromPackArray finds
	 * TT_WHITE_RED_PACK, but for {RED, WHITE} it finds nothing in this enum and returns null.
	 */
	TT_WHITE_RED_PACK(new PackType[] { TT_WHITE_PACK, TT_RED_PACK  }, new String[] { "White", "Red"}),
	TT_WHITE_GREEN_PACK(new PackType[] { TT_WHITE_PACK, TT_GREEN_PACK  }, new String[] { "White", "Green"}),
	TT_WHITE_BLUE_PACK(new PackType[] { TT_WHITE_PACK, TT_BLUE_PACK  }, new String[] { "White", "Blue"}),
	TT_WHITE_GOLD_PACK(new PackType[] { TT_WHITE_PACK, TT_GOLD_PACK  }, new String[] { "White", "Gold"}),
	TT_WHITE_PURPLE_PACK(new PackType[] { TT_WHITE_PACK, TT_PURPLE_PACK  }, new String[] { "White", "Purple"}),
	TT_WHITE_ORANGE_PACK(new PackType[] { TT_WHITE_PACK, TT_ORANGE_PACK }, new String[] { "White", "Orange"}),
	TT_WHITE_PINK_PACK(new PackType[] { TT_WHITE_PACK, TT_PINK_PACK  }, new String[] { "White", "Pink"}),
	TT_WHITE_SILVER_PACK(new PackType[] { TT_WHITE_PACK, TT_SILVER_PACK  }, new String[] { "White", "Silver"}),
	TT_WHITE_BRONZE_PACK(new PackType[] { TT_WHITE_PACK, TT_BRONZE_PACK  }, new String[] { "White", "Bronze"}),
	
	TT_RED_GREEN_PACK (new PackType[] { TT_RED_PACK, TT_GREEN_PACK  }, new String[] { "Red", "Green"}),
	TT_RED_BLUE_PACK(new PackType[] { TT_RED_PACK, TT_BLUE_PACK  }, new String[] { "Red", "Blue"}),
	TT_RED_GOLD_PACK(new PackType[] { TT_RED_PACK, TT_GOLD_PACK  }, new String[] { "Red", "Gold"}),
	TT_RED_PURPLE_PACK(new PackType[] { TT_RED_PACK, TT_PURPLE_PACK  }, new String[] { "Red", "Purple"}),
	TT_RED_ORANGE_PACK(new PackType[] { TT_RED_PACK, TT_ORANGE_PACK }, new String[] { "Red", "Orange"}),
	TT_RED_PINK_PACK(new PackType[] { TT_RED_PACK, TT_PINK_PACK  }, new String[] { "Red", "Pink"}),
	TT_RED_SILVER_PACK(new PackType[] { TT_RED_PACK, TT_SILVER_PACK  }, new String[] { "Red", "Silver"}),
	TT_RED_BRONZE_PACK(new PackType[] { TT_RED_PACK, TT_BRONZE_PACK  }, new String[] { "Red", "Bronze"}),
	
	TT_GREEN_BLUE_PACK(new PackType[] { TT_GREEN_PACK, TT_BLUE_PACK  }, new String[] { "Green", "Blue"}),
	TT_GREEN_GOLD_PACK(new PackType[] { TT_GREEN_PACK, TT_GOLD_PACK  }, new String[] { "Green", "Gold"}),
	TT_GREEN_PURPLE_PACK(new PackType[] { TT_GREEN_PACK, TT_PURPLE_PACK  }, new String[] { "Green", "Purple"}),
	TT_GREEN_ORANGE_PACK(new PackType[] { TT_GREEN_PACK, TT_ORANGE_PACK }, new String[] { "Green", "Orange"}),
	TT_GREEN_PINK_PACK(new PackType[] { TT_GREEN_PACK, TT_PINK_PACK  }, new String[] { "Green", "Pink"}),
	TT_GREEN_SILVER_PACK(new PackType[] { TT_GREEN_PACK, TT_SILVER_PACK  }, new String[] { "Green", "Silver"}),
	TT_GREEN_BRONZE_PACK(new PackType[] { TT_GREEN_PACK, TT_BRONZE_PACK  }, new String[] { "Green", "Bronze"}),
	
	TT_BLUE_GOLD_PACK(new PackType[] { TT_BLUE_PACK, TT_GOLD_PACK  }, new String[] { "Blue", "Gold"}),
	TT_BLUE_PURPLE_PACK(new PackType[] { TT_BLUE_PACK, TT_PURPLE_PACK  }, new String[] { "Blue", "Purple"}),
	TT_BLUE_ORANGE_PACK(new PackType[] { TT_BLUE_PACK, TT_ORANGE_PACK }, new String[] { "Blue", "Orange"}),
	TT_BLUE_PINK_PACK(new PackType[] { TT_BLUE_PACK, TT_PINK_PACK  }, new String[] { "Blue", "Pink"}),
	TT_BLUE_SILVER_PACK(new PackType[] { TT_BLUE_PACK, TT_SILVER_PACK  }, new String[] { "Blue", "Silver"}),
	TT_BLUE_BRONZE_PACK(new PackType[] { TT_BLUE_PACK, TT_BRONZE_PACK  }, new String[] { "Blue", "Bronze"}),
	
	TT_GOLD_PURPLE_PACK(new PackType[] { TT_GOLD_PACK, TT_PURPLE_PACK  }, new String[] { "Gold", "Purple"}),
	TT_GOLD_ORANGE_PACK(new PackType[] { TT_GOLD_PACK, TT_ORANGE_PACK }, new String[] { "Gold", "Orange"}),
	TT_GOLD_PINK_PACK(new PackType[] { TT_GOLD_PACK, TT_PINK_PACK  }, new String[] { "Gold", "Pink"}),
	TT_GOLD_SILVER_PACK(new PackType[] { TT_GOLD_PACK, TT_SILVER_PACK  }, new String[] { "Gold", "Silver"}),
	TT_GOLD_BRONZE_PACK(new PackType[] { TT_GOLD_PACK, TT_BRONZE_PACK  }, new String[] { "Gold", "Bronze"}),
	
	TT_PURPLE_ORANGE_PACK(new PackType[] { TT_PURPLE_PACK, TT_ORANGE_PACK }, new String[] { "Purple", "Orange"}),
	TT_PURPLE_PINK_PACK(new PackType[] { TT_PURPLE_PACK, TT_PINK_PACK  }, new String[] { "Purple", "Pink"}),
	TT_PURPLE_SILVER_PACK(new PackType[] { TT_PURPLE_PACK, TT_SILVER_PACK  }, new String[] { "Purple", "Silver"}),
	TT_PURPLE_BRONZE_PACK(new PackType[] { TT_PURPLE_PACK, TT_BRONZE_PACK  }, new String[] { "Purple", "Bronze"}),
	
	TT_ORANGE_PINK_PACK(new PackType[] { TT_ORANGE_PACK, TT_PINK_PACK  }, new String[] { "Orange", "Pink"}),
	TT_ORANGE_SILVER_PACK(new PackType[] { TT_ORANGE_PACK, TT_SILVER_PACK  }, new String[] { "Orange", "Silver"}),
	TT_ORANGE_BRONZE_PACK(new PackType[] { TT_ORANGE_PACK, TT_BRONZE_PACK  }, new String[] { "Orange", "Bronze"}),
	
	TT_PINK_SILVER_PACK(new PackType[] { TT_PINK_PACK, TT_SILVER_PACK  }, new String[] { "Pink", "Silver"}),
	TT_PINK_BRONZE_PACK(new PackType[] { TT_PINK_PACK, TT_BRONZE_PACK  }, new String[] { "Pink", "Bronze"}),
	
	TT_SILVER_BRONZE_PACK(new PackType[] { TT_SILVER_PACK, TT_BRONZE_PACK  }, new String[] { "Silver", "Bronze"}),
	
	/**
	 * For three-pack combinations the descriptions join with hyphens: {"Red","Green","Blue"}
	 * yields "Red-Green-Blue Pack" and the short form "Red:Green:Blue".
	 */
	TT_WHITE_RED_GREEN_PACK(new PackType[] { TT_WHITE_PACK, TT_RED_PACK, TT_GREEN_PACK  }, new String[] { "White", "Red", "Green"}),
	TT_RED_GREEN_BLUE_PACK(new PackType[] { TT_RED_PACK, TT_GREEN_PACK, TT_BLUE_PACK  }, new String[] { "Red", "Green", "Blue"}),
	TT_GREEN_BLUE_GOLD_PACK(new PackType[] { TT_GREEN_PACK, TT_BLUE_PACK, TT_GOLD_PACK  }, new String[] { "Green", "Blue", "Gold"}),
	TT_BLUE_GOLD_PURPLE_PACK(new PackType[] { TT_BLUE_PACK, TT_GOLD_PACK, TT_PURPLE_PACK  }, new String[] { "Blue", "Gold", "Purple"}),
	TT_GOLD_PURPLE_ORANGE_PACK(new PackType[] { TT_GOLD_PACK, TT_PURPLE_PACK, TT_ORANGE_PACK  }, new String[] { "Gold", "Purple", "Orange"}),
	TT_PURPLE_ORANGE_PINK_PACK(new PackType[] { TT_PURPLE_PACK, TT_ORANGE_PACK, TT_PINK_PACK  }, new String[] { "Purple", "Orange", "Pink"}),
	TT_ORANGE_PINK_SILVER_PACK(new PackType[] { TT_ORANGE_PACK, TT_PINK_PACK, TT_SILVER_PACK  }, new String[] { "Orange", "Pink", "Silver"}),
	TT_PINK_SILVER_BRONZE_PACK(new PackType[] { TT_PINK_PACK, TT_SILVER_PACK, TT_BRONZE_PACK  }, new String[] { "Pink", "Silver", "Bronze"}),
	
	TT_WHITE_GREEN_GOLD_PACK(new PackType[] { TT_WHITE_PACK, TT_GREEN_PACK, TT_GOLD_PACK  }, new String[] { "White", "Green", "Gold"}),
	TT_RED_BLUE_PURPLE_PACK(new PackType[] { TT_RED_PACK, TT_BLUE_PACK, TT_PURPLE_PACK  }, new String[] { "Red", "Blue", "Purple"}),
	TT_GREEN_GOLD_ORANGE_PACK(new PackType[] { TT_GREEN_PACK, TT_GOLD_PACK, TT_ORANGE_PACK  }, new String[] { "Green", "Gold", "Orange"}),
	TT_BLUE_PURPLE_PINK_PACK(new PackType[] { TT_BLUE_PACK, TT_PURPLE_PACK, TT_PINK_PACK  }, new String[] { "Blue", "Purple", "Pink"}),
	TT_GOLD_ORANGE_SILVER_PACK(new PackType[] { TT_GOLD_PACK, TT_ORANGE_PACK, TT_SILVER_PACK  }, new String[] { "Gold", "Orange", "Silver"})
	;

	/**
	 * The loop runs exactly once (i goes from 0 to 0), so only packArgs[0] is read: {"Gold"} gives
	 * "Gold Pack" and "Gold". An empty array throws ArrayIndexOutOfBoundsException.
	 */
	private PackType(String[] packArgs)
	{
		String description = "";
		String shortDescription = "";

		for (int i = 0; i <= 0; i++)
		{
			description += packArgs[0] + " Pack";
			shortDescription += packArgs[0];
		}

		this.description = description;
		this.shortDescription = shortDescription;
		// An empty array rather than null keeps packArray non-null for every constant, and these
		// singles are never added to the list that fromPackArray scans.
		this.packArray = new PackType[0];
		this.isPackStrategy = false;
	}

	/**
	 * Appends a hyphen after each name except the last, which gets " Pack", and puts colons
	 * between short names, so {"White","Red"} gives "White-Red Pack" and "White:Red". The
	 * packArray reference is stored exactly as passed.
	 */
	private PackType(PackType[] packArray, String[] packArgs)
	{
		String description = "";
		String shortDescription = "";

		for (int i = 0; i < packArgs.length; i++)
		{
			description += packArgs[i] + (i < packArgs.length -1  ? "-" : " Pack");
			shortDescription += packArgs[i] + (i < packArgs.length -1  ? ":" : "");
		}

		this.description = description;
		this.shortDescription = shortDescription;
		this.packArray = packArray;
		this.isPackStrategy = true;
	}

	final private String description;
	final private String shortDescription;
	/**
	 * Holds the ordered component singles of a combination; it is empty for singles and is
	 * compared element by element in fromPackArray.
	 */
	final private PackType[] packArray;
	/**
	 * True only for constants built by the two-argument constructor, and it decides membership in
	 * PACK_SPREAD_LIST.
	 */
	final private boolean isPackStrategy;
	/**
	 * Filled once by the static block below in declaration order, which is also the order in which
	 * fromPackArray searches it.
	 */
	private static final List<PackType> PACK_SPREAD_LIST = new ArrayList<PackType>();

	/**
	 * Runs after every constant exists, so values() is complete here. This static list is
	 * initialized only after the constants, so it cannot be filled from the constructors.
	 */
	static
	{
		for (final PackType packType : PackType.values())
		{
			if (packType.isPackStrategy)
				PACK_SPREAD_LIST.add(packType);
		}
	}

	public final String getShortDescription()
	{
		return shortDescription;
	}

	/**
	 * Does a linear scan over the strategies, comparing array length and then each element by
	 * identity; the first full match wins and no match returns null. A null argument throws at the
	 * first length check. A one-element array always returns null, because every listed strategy
	 * has two or three components.
	 */
	public static PackType fromPackArray(final PackType[] packArray)
	{
		for (final PackType packType : PACK_SPREAD_LIST)
		{
			if (packType.packArray.length == packArray.length)
			{
				boolean res = true;
				for (int i = 0; i < packType.packArray.length; i++)
				{
					// A mismatch does not break out of the loop; the remaining comparisons cannot
					// turn res back to true, so the outcome is unchanged.
					if (packType.packArray[i] != packArray[i])
						res = false;
				}

				if (res)
					return packType;
			}
		}

		return null;
	}

	/**
	 * Maps 0 to 9 onto the single packs in declaration order, so fromIndex(4) is TT_GOLD_PACK. Any
	 * other value, including negatives and 10, returns null.
	 */
	public static PackType fromIndex(final int i)
	{
		switch (i)
		{
		case 0:
			return TT_WHITE_PACK;
		case 1:
			return TT_RED_PACK;
		case 2:
			return TT_GREEN_PACK;
		case 3:
			return TT_BLUE_PACK;
		case 4:
			return TT_GOLD_PACK;
		case 5:
			return TT_PURPLE_PACK;
		case 6:
			return TT_ORANGE_PACK;
		case 7:
			return TT_PINK_PACK;
		case 8:
			return TT_SILVER_PACK;
		case 9:
			return TT_BRONZE_PACK;
		}

		return  null;
	}
}
